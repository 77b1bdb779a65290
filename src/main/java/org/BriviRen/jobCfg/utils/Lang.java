/*
 * Holds every user-facing text of the plugin as enum constants, each with a German and an English
 * version, and hands them out already colored. A caller asks a constant for its text through get,
 * optionally with values for the format specifiers in it. The language is read from the static
 * Job.isEnglisch flag on each call, so flipping that flag changes the next returned text without
 * touching the constants. Formatting with String.format runs first and the '&' to '§' color
 * translation last, so specifiers and color codes can sit side by side in one pattern.
 */
package org.BriviRen.jobCfg.utils;

import org.BriviRen.jobCfg.Job;
import org.bukkit.ChatColor;

public enum Lang {

    // -------------------------------------------------------------------------
    // Common navigation / buttons
    // -------------------------------------------------------------------------
    PREVIOUS_PAGE("Vorherige Seite", "Previous Page"),
    NEXT_PAGE("Nächste Seite", "Next Page"),
    SAVE_AND_BACK("Speichern & Zurück", "Save & Back"),
    BACK("Zurück", "Back"),

    // -------------------------------------------------------------------------
    // Main menu / general labels
    // -------------------------------------------------------------------------
    REWARDS("Belohnungen", "Rewards"),
    /**
     * The leading &c&l makes this title red and bold; the codes sit inside each text, so both
     * language versions carry them to look the same.
     */
    ADMIN_SETTINGS("&c&lAdmin Einstellungen", "&c&lAdmin Settings"),
    NO_REWARD_CONFIGURED("Keine Belohnung konfiguriert", "No reward configured"),
    /**
     * Identical in both languages, so the language flag has no visible effect on this constant;
     * the same holds for XP, UUID_LABEL and BOOSTER_GUI_TITLE.
     */
    LEVEL("Level", "Level"),

    // -------------------------------------------------------------------------
    // Level step / max level settings
    // -------------------------------------------------------------------------
    LEVEL_STEP("Level-Abstand", "Level Step"),
    /**
     * Takes one value through get(Object...); %s accepts any type, and the &e before it with the
     * &7 after it show the value yellow and the rest gray. Calling get() without arguments skips
     * String.format, so the text comes back with a literal %s.
     */
    LEVEL_STEP_LORE_1("Level werden alle &e%s&7 Stufen vergeben.", "Levels are spaced every &e%s&7 levels."),
    LEVEL_STEP_LORE_2("Klicke zum Ändern des Level-Abstands.", "Click to change the level step."),

    MAX_LEVEL("Maximales Level", "Max Level"),
    MAX_LEVEL_LORE_1("Höchstes konfigurierbares Level.", "Highest configurable level."),
    MAX_LEVEL_LORE_2("Klicke zum Ändern des maximalen Levels.", "Click to change the max level."),

    // -------------------------------------------------------------------------
    // Statistics GUI
    // -------------------------------------------------------------------------
    STATISTICS("Statistiken", "Statistics"),
    STATISTIC("Statistik", "Statistic"),
    COULD_NOT_BE_FOUND("Konnte nicht gefunden werden.", "Could not be found."),
    /**
     * The inserted value is framed by &f and &c, so it shows white while the text after it returns
     * to red; the text before it has no code of its own.
     */
    LEFT_CLICK_FOR_STATS("Links-Klick für &f%s&c Statistiken", "Left-Click for &f%s&c statistics"),

    NEXT_RESET("Nächster Reset", "Next Reset"),
    STATISTICS_REFRESH("Diese Statistik erneuert sich jede Auszahlung", "This statistic refreshes every payout"),

    DAILY("Tägliche", "Daily"),
    WEEKLY("Wöchentlich", "Weekly"),
    MONTHLY("Monatliche", "Monthly"),
    /**
     * UNKNOWN and UNKNOWN_PLAYER have the same texts but are separate constants, so either can be
     * reworded without changing the other.
     */
    UNKNOWN("Unbekannt", "Unknown"),

    // -------------------------------------------------------------------------
    // Admin manager
    // -------------------------------------------------------------------------
    ADMIN_MANAGER("Admin Verwaltung", "Admin Manager"),
    ADMIN_CONTROL_PANEL("Admin Kontrollzentrum", "Admin Control Panel"),

    USER_MANAGEMENT("Spielerverwaltung", "User Management"),
    USER_MANAGEMENT_LORE_1("Spielerprofile verwalten.", "Manage player profiles."),
    USER_MANAGEMENT_LORE_2("XP und Level pro Job festlegen.", "Set XP and level per job."),

    MANAGE_JOBS("Jobs verwalten", "Manage Jobs"),
    MANAGE_JOBS_LORE_1("Jobs global aktivieren oder deaktivieren.", "Enable or disable jobs globally."),
    MANAGE_JOBS_LORE_2("Grundgehalt und Multiplikator bearbeiten.", "Edit base income and multiplier."),

    MANAGE_JOB_LIMIT("Job-Limit verwalten", "Manage Job Limit"),
    MANAGE_JOB_LIMIT_LORE_1("Das Limit aktivieren oder deaktivieren.", "Enable or disable the limit."),
    MANAGE_JOB_LIMIT_LORE_2("Limit und Abklingzeit anpassen.", "Increase or decrease limit and cooldown."),

    CONFIGURE_LEADERBOARDS("Bestenlisten konfigurieren", "Configure Leaderboards"),
    CONFIGURE_LEADERBOARDS_LORE("Platzhalter für zukünftige Bestenlisten-Optionen.", "Placeholder for future leaderboard options."),

    EDIT_JOB_BLOCKS("Job-Blöcke bearbeiten", "Edit Job Blocks"),
    EDIT_JOB_BLOCKS_LORE_1("Alle XP-Quellen eines Jobs anzeigen.", "View all XP sources per job."),
    EDIT_JOB_BLOCKS_LORE_2("XP ändern oder neue Einträge hinzufügen.", "Change XP or add new entries."),

    EDIT_JOB_REWARDS("Job-Belohnungen bearbeiten", "Edit Job Rewards"),
    EDIT_JOB_REWARDS_LORE_1("Alle Level-Belohnungen anzeigen.", "View all level rewards."),
    EDIT_JOB_REWARDS_LORE_2("Belohnungen für jeden Job und jedes Level ändern.", "Change rewards for each job and level."),

    BACK_TO_MAIN_MENU("Zum Hauptmenü", "To the main menu"),
    BACK_TO_USER_LIST("Zur Spielerliste", "To the user list"),
    BACK_TO_JOB_SELECTION("Zur Jobauswahl", "To the job selection"),

    // -------------------------------------------------------------------------
    // Admin user / job management labels
    // -------------------------------------------------------------------------
    XP("XP", "XP"),
    STATUS("Status", "Status"),
    ACTIVE("Aktiv", "Active"),
    DISABLED("Deaktiviert", "Disabled"),

    /**
     * The » is a plain character, not a color code, and passes through get() unchanged.
     */
    LEFT_CLICK_SET_XP("Linksklick » XP setzen", "Left-click » Set XP"),
    RIGHT_CLICK_SET_LEVEL("Rechtsklick » Level setzen", "Right-click » Set level"),
    SHIFT_CLICK_RESET("Shift-Klick » XP und Level zurücksetzen", "Shift-click » Reset XP and level"),

    UNKNOWN_PLAYER("Unbekannt", "Unknown"),
    JOB_MENU("Job-Menü", "Job Menu"),
    RETURN_TO_JOB_MENU("Zum Job-Menü zurückkehren (/job)", "Return to the Job Menu (/job)"),

    CENTRAL_JOB_MANAGEMENT("Zentrale Job-Verwaltung", "Central Job Management"),
    EDIT_USERS_JOBS_LIMITS("Benutzer, Jobs, Limits und XP-Quellen bearbeiten.", "Edit users, jobs, limits and XP sources."),

    EDIT_USER("Spieler bearbeiten", "Edit User"),
    CLICK_JOB_TO_EDIT("Klicke auf einen Job zum Bearbeiten.", "Click a job to edit it"),

    SET_XP("XP setzen", "Set XP"),
    SET_LEVEL("Level setzen", "Set level"),
    RESET_XP_AND_LEVEL("XP und Level zurücksetzen", "Reset XP and level"),

    UUID_LABEL("UUID", "UUID"),

    // -------------------------------------------------------------------------
    // Job limit GUI
    // -------------------------------------------------------------------------
    JOB_LIMIT_OVERVIEW("Job-Limit Übersicht", "Job Limit Overview"),
    LIMIT("Limit", "Limit"),
    COOLDOWN("Abklingzeit", "Cooldown"),
    ENABLED("Aktiviert", "Enabled"),
    LIMIT_ENABLED("Limit aktiviert", "Limit enabled"),
    LIMIT_DISABLED("Limit deaktiviert", "Limit disabled"),

    /**
     * Both texts carry their own '&' color codes, which get() turns into '§'.
     */
    CLICK_TO_TOGGLE("&eLinksklick zum &aAktivieren&8/&cDeaktivieren", "Click to toggle &aon&8/&coff"),
    /**
     * Unlike the plain click labels above, this constant and the next style the click word yellow,
     * the arrow dark gray and the action gray inside the text itself.
     */
    RIGHT_CLICK_SET_BASE_INCOME("&eRechtsklick &8» &7Grundgehalt festlegen", "&eRight-click &8» &7Set base income"),
    SHIFT_CLICK_SET_MULTIPLIER("&eShift-Klick &8» &7Multiplikator festlegen", "&eShift-click &8» &7Set multiplier"),

    DECREASE_LIMIT("Limit verringern", "Decrease limit"),
    INCREASE_LIMIT("Limit erhöhen", "Increase limit"),
    GREATLY_DECREASE_LIMIT("Limit stark verringern", "Greatly decrease limit"),
    GREATLY_INCREASE_LIMIT("Limit stark erhöhen", "Greatly increase limit"),
    SET_LIMIT("Limit festlegen", "Set limit"),
    CURRENT("Aktuell", "Current"),
    ENTER_VALUE_VIA_ANVIL("Exakten Wert im Amboss eingeben", "Enter exact value via anvil"),

    DECREASE_COOLDOWN("Abklingzeit verringern", "Decrease cooldown"),
    INCREASE_COOLDOWN("Abklingzeit erhöhen", "Increase cooldown"),
    GREATLY_DECREASE_COOLDOWN("Abklingzeit stark verringern", "Greatly decrease cooldown"),
    GREATLY_INCREASE_COOLDOWN("Abklingzeit stark erhöhen", "Greatly increase cooldown"),
    SET_COOLDOWN("Abklingzeit festlegen", "Set cooldown"),
    ENTER_SECONDS_VIA_ANVIL("Sekunden im Amboss eingeben", "Enter seconds via anvil"),

    // -------------------------------------------------------------------------
    // Admin job management
    // -------------------------------------------------------------------------
    TOP_LIST_SIZE("Bestenlisten-Größe", "Top-List Size"),
    /**
     * TOP_LIST_DESCRIPTION_1 and _2 are the two halves of one sentence in each language, so they
     * read correctly only when shown as consecutive lines in this order.
     */
    TOP_LIST_DESCRIPTION_1("Legt fest, wie viele Einträge pro Job", "Sets how many entries are shown per job"),
    TOP_LIST_DESCRIPTION_2("im Job-Menü angezeigt werden.", "in the player-facing Job Menu."),


    ENTRIES("Einträge", "Entries"),
    CLICK_TO_VIEW_BLOCKS("Klicken um Blöcke anzuzeigen", "Click to view blocks"),

    ADD_FROM_LIST("Aus Liste hinzufügen", "Add from list"),
    ADD_MANUALLY("Manuell hinzufügen", "Add manually"),

    SELECT_CATEGORY("Kategorie auswählen", "Select a category"),
    SHOWS_MATCHING_ENTRIES("Zeigt passende Blöcke, Items oder Wesen.", "Shows matching blocks, items or entities."),
    ENTER_NAME_VIA_ANVIL("Namen im Amboss eingeben", "Enter name via anvil"),

    CANNOT_ADD_ENTRIES("Einträge können nicht hinzugefügt werden", "Cannot add entries"),
    EXPLORER_ONLY_WALK("Für Explorer kann nur die XP von WALK geändert werden.", "For Explorer only the WALK value can be changed."),
    CLICK_TO_SET_XP("Klicken um XP festzulegen", "Set XP"),
    REMOVE_ENTRY("Eintrag entfernen", "Remove entry"),

    SELECT_SOURCE("Quelle auswählen", "Select source"),
    SHOW_ENTRIES("Einträge anzeigen", "Show entries"),
    CLICK_ENTRY_TO_ADD("Eintrag anklicken um ihn hinzuzufügen", "Click an entry to add it"),



    // -------------------------------------------------------------------------
    // Admin rewards
    // -------------------------------------------------------------------------
    MODIFY_REWARDS("Belohnungen bearbeiten", "Modify Rewards"),
    /**
     * Read together with FOR_THIS_PROFESSION, which starts in lowercase and continues this text as
     * a second line.
     */
    MANAGE_ALL_LEVEL_REWARDS("Alle Level-Belohnungen verwalten", "Manage all level up rewards"),
    FOR_THIS_PROFESSION("für diesen Beruf verwalten.", "for this specific profession."),

    // -------------------------------------------------------------------------
    // Player-facing stat labels
    // -------------------------------------------------------------------------
    STATS_HEADER("&7Deine Statistiken:", "&7Your Stats:"),
    /**
     * %d needs an integral argument such as an int or long; passing a double makes String.format
     * throw an IllegalFormatConversionException.
     */
    STATS_CURRENT_LEVEL("&r&8» &7Aktuelles Level: &b%d", "&r&8» &7Current Level: &b%d"),
    /**
     * Uses positional specifiers: %1$ is printed before the slash and %2$ after it, each with
     * grouping separators and one decimal, so get(1234.56, 2000.0) gives 1,234.6 / 2,000.0 under
     * an English default locale. Both arguments must be floating-point values such as double; an
     * int makes String.format throw.
     */
    STATS_PROGRESS("&r&8» &7Fortschritt: &f%1$,.1f &8/ &f%2$,.1f XP", "&r&8» &7Progress: &f%1$,.1f &8/ &f%2$,.1f XP"),
    /**
     * The first $ is a literal currency sign and the second belongs to the positional %1$
     * specifier; with grouping and two decimals, get(0.5) gives $0.50 and get(12345.0) gives
     * $12,345.00 under an English default locale.
     */
    STATS_INCOME_PER_ACTION("&r&8» &7Einkommen / Aktion: &a$%1$,.2f", "&r&8» &7Income / Action: &a$%1$,.2f"),
    STATS_CLICK_MORE("&r&8» &eKlicke für mehr Informationen", "&r&8» &eClick for more information"),

    // -------------------------------------------------------------------------
    // Reward status lore
    // -------------------------------------------------------------------------
    LEVEL_REQUIRED("&cBenötigtes Level: &e%d", "&cLevel Required: &e%d"),
    STATUS_ALREADY_CLAIMED("&bStatus: &fBereits beansprucht", "&bStatus: &fAlready claimed"),
    STATUS_AVAILABLE("&bStatus: &aVerfügbar", "&bStatus: &aAvailable"),
    CLICK_TO_CLAIM("&eKlicke um es zu beanspruchen!", "&eClick to claim!"),
    STATUS_NOT_AVAILABLE("&bStatus: &cNicht verfügbar", "&bStatus: &cNot available"),

    // -------------------------------------------------------------------------
    // Player / admin command messages
    // -------------------------------------------------------------------------
    PLAYER_NOT_ONLINE("&cSpieler '%s' ist nicht online!", "&cPlayer '%s' is not online!"),
    PLAYER_NOT_FOUND("&cSpieler '%s' wurde nicht gefunden!", "&cPlayer '%s' was not found!"),
    RESET_LIMIT_SUCCESS("&eErfolgreich das Job-Einkommens-Limit für %s zurückgesetzt.", "&eSuccessfully reset the job earnings limit for %s."),
    TARGET_LIMIT_RESET("&aEin Administrator hat dein stündliches Job-Einkommens-Limit zurückgesetzt!", "&aAn administrator has reset your hourly job earnings limit!"),

    RELOAD_SUCCESS("&eKonfiguration erfolgreich neu geladen!", "&eConfiguration reloaded successfully!"),
    /**
     * RELOAD_WARNING_HEADER and its two LINE constants form one three-line message and read in
     * that order.
     */
    RELOAD_WARNING_HEADER("&c&lWARNUNG: &7Die Plugin-JAR-Datei wurde auf der Festplatte aktualisiert.", "&c&lWARNING: &7The plugin JAR-file was updated on disk."),
    RELOAD_WARNING_LINE_1("&7Code-Änderungen können nicht via /job reload angewendet werden.", "&7Code changes cannot be applied via /job reload."),
    RELOAD_WARNING_LINE_2("&7Bitte starte den Server neu oder verwende PlugmanX!", "&7Please restart the server or use PlugmanX!"),

    /**
     * Which of this constant's two texts appears depends on Job.isEnglisch at the moment get()
     * runs, not on the language being announced, so reading it after the flag is switched shows
     * the message in the new language.
     */
    LANGUAGE_SET_TO_GERMAN("&b&lDie Sprache ist nun auf &c&lDeutsch (German) &b&lgesetzt", "&b&lPlugin language is now set to &c&lGerman"),
    LANGUAGE_SET_TO_ENGLISH("&b&lDie Sprache ist nun auf &f&lEnglisch &b&lgesetzt", "&b&lPlugin language is now set to &f&lEnglish"),

    // -------------------------------------------------------------------------
    // Booster validation / booster admin
    // -------------------------------------------------------------------------
    UNKNOWN_BOOSTER_TYPE("&cUnbekannter Booster-Typ: &e%s", "&cUnknown booster type: &e%s"),
    BOOSTER_NOT_ACTIVE_IN_WORLD("&cDieser Booster ist in deiner Welt nicht aktiv.", "&cThis booster is not active in your world."),
    BOOSTER_DEACTIVATED("&aBooster &e%s &awurde deaktiviert.", "&aBooster &e%s &awas deactivated."),

    BOOSTER_GUI_TITLE("&6&lBooster", "&6&lBooster"),
    /**
     * STAGE_ACTIVE uses %s and accepts any value, while STAGE below uses %d and needs an integral
     * number.
     */
    STAGE_ACTIVE("&eStufe %s &7aktiv", "&eStage %s &7active"),
    STAGE("Stufe %d", "Stage %d"),
    STAGE_ACTIVATABLE("Aktivierbar", "Activatable"),
    FLY_ACTIVE("&bFlug aktiv", "&bFly active"),
    /**
     * The bonus value has no color code of its own, so it keeps the &7 gray of the label.
     */
    BONUS("&7Bonus: %s", "&7Bonus: %s"),
    REMAINING("&7Verbleibend: &f%s", "&7Remaining: &f%s"),
    /**
     * %d, so the minutes must be passed as a whole number of an integral type.
     */
    DURATION_MINUTES("&7Dauer: &f%d Minuten", "&7Duration: &f%d minutes"),
    NOT_ACTIVE("&7Nicht aktiv", "&7Not active"),
    NO_BOOSTER_TYPE_ACTIVE("&7Kein Booster dieses Typs aktiv.", "&7No booster of this type active."),
    NO_DATA_FOUND("&7Keine Daten gefunden.", "&7No data found."),
    MANAGE_BOOSTERS("Booster verwalten", "Manage Boosters"),
    MANAGE_BOOSTERS_LORE_1("Alle Booster aktivieren oder deaktivieren.", "Enable or disable all boosters."),
    MANAGE_BOOSTERS_LORE_2("Multiplikator, Level und Dauer anpassen.", "Adjust multiplier, level and duration."),
    /**
     * Two %d values in argument order: the first is printed before the slash and the second after,
     * e.g. get(2, 5) gives 2/5 stages active.
     */
    STAGES_ACTIVE_COUNT("&7%d&7/%d Stufen aktiv", "&7%d&7/%d stages active"),
    CLICK_TO_MANAGE("Klicken zum Verwalten", "Click to manage"),
    LEFT_CLICK_TOGGLE_STAGE("&eLinksklick &8» &7Aktivieren/Deaktivieren", "&eLeft-click &8» &7Enable/disable"),
    RIGHT_CLICK_SET_MULTIPLIER("&eRechtsklick &8» &7Multiplikator setzen", "&eRight-click &8» &7Set multiplier"),
    RIGHT_CLICK_SET_HASTE_LEVEL("&eRechtsklick &8» &7Level setzen", "&eRight-click &8» &7Set level"),
    SHIFT_CLICK_SET_DURATION("&eShift-Klick &8» &7Dauer setzen (Minuten)", "&eShift-click &8» &7Set duration (minutes)"),
    FLY_NO_ADJUSTABLE_VALUE("&cFly hat keinen einstellbaren Wert.", "&cFly has no adjustable value."),
    BOOSTER_STAGE_SAVED("&aBooster-Stufe gespeichert.", "&aBooster stage saved."),
    ENTER_MULTIPLIER_VIA_ANVIL("Multiplikator im Amboss eingeben", "Enter multiplier via anvil"),
    ENTER_HASTE_LEVEL_VIA_ANVIL("Level im Amboss eingeben", "Enter level via anvil"),
    ENTER_DURATION_MINUTES_VIA_ANVIL("Dauer (Minuten) im Amboss eingeben", "Enter duration (minutes) via anvil"),
    ADMIN_SETTINGS_LORE("&7&lKlicke um die Plugin-Einstellungen zu verwalten", "&7&lClick to manage the Settings of this Plugin"),
    /**
     * The semicolon ends the constant list, which lets the fields and methods follow; the comma
     * just before it is allowed by Java.
     */
    ;

    // -------------------------------------------------------------------------
    // Fields / core API
    // -------------------------------------------------------------------------
    private final String german;
    private final String english;

    Lang(String german, String english) {
        this.german = german;
        this.english = english;
    }

    /**
     * Reads the language flag on every call rather than caching, so no constant holds a resolved
     * string; specifiers such as %s or %d stay in the text as written.
     */
    public String get() {
        String raw = Job.isEnglisch ? english : german;
        return normalizeColorCodes(raw);
    }

    /**
     * A call with no arguments binds to get() under Java overload rules, so this form sees an
     * empty or null array only when one is passed explicitly; both return the unformatted text as
     * get() does.
     */
    public String get(Object... placeholders) {
        String raw = Job.isEnglisch ? english : german;

        if (placeholders == null || placeholders.length == 0) {
            return normalizeColorCodes(raw);
        }

        // String.format throws if there are fewer placeholders than specifiers or a type does not
        // match; extra arguments are ignored, so BACK.get(5) returns the plain label.
        String formatted = String.format(raw, placeholders);
        return normalizeColorCodes(formatted);
    }

    /**
     * Replaces only an '&' before a valid color character, so a literal '&' like the one in
     * "Save & Back" stays as it is.
     */
    private String normalizeColorCodes(String input) {
        // An empty string stands in for null so this method never returns null.
        if (input == null) {
            return "";
        }

        return ChatColor.translateAlternateColorCodes('&', input);
    }
}
