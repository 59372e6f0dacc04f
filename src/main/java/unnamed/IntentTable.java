/*
 * Builds three lookup tables of Android intent actions, categories and flags. Each table is a set
 * of parallel static lists in which one index across the lists describes one entry. The static
 * initializer fills them once, when the class is first initialized, by calling the three add
 * methods. Each add method appends one element to every list of its table, so the lists of a table
 * stay the same length. Readers pick an index and read the name, value and minimum API level from
 * the matching lists, plus the maximum level for actions and the kind for flags.
 */
package unnamed;

import android.content.Intent;

import java.util.ArrayList;

/**
 * The class holds only static state. Java runs field initializers and static blocks in source
 * order, so the lists below already exist when the static block further down calls the add
 * methods. If the block were moved above the field declarations, the first add call would hit a
 * null list.
 */
public final class IntentTable {
    /**
     * These are raw ArrayLists, so int arguments are stored as boxed Integer and names and values
     * as String, and readers must cast each element. The lists are public and mutable. Appending
     * to one list without its siblings would shift every later index out of line with the other
     * lists of that table.
     */
    public static final ArrayList
        actionNames = new ArrayList(),
        actionValues = new ArrayList(),
        actionMinApi = new ArrayList(),
        actionMaxApi = new ArrayList(),

        categoryNames = new ArrayList(),
        categoryValues = new ArrayList(),
        categoryMinApi = new ArrayList(),

        // Intent.flags masks
        flagNames = new ArrayList(),
        flagValues = new ArrayList(),
        flagMinApi = new ArrayList(),
        flagKind = new ArrayList();

    /**
     * The parameter order differs from addAction and addCategory: the value comes first and the
     * name last. Because minApi and kind are both ints, swapping them still compiles. For example,
     * addFlag(x, 3, 1, n) instead of addFlag(x, 1, 3, n) would record a level of 3 and kind 1.
     */
    public static final void addFlag(int value, int minApi, int kind, String name) {
        flagNames.add(name);
        // The int value is autoboxed on add, so flagValues holds Integer objects that compare by
        // value only through equals or unboxing, not with ==.
        flagValues.add(value);
        flagMinApi.add(minApi);
        // flagKind has no counterpart in the action or category tables. It is the only column that
        // splits flags into groups, and it must be appended here so its length matches the other
        // three flag lists.
        flagKind.add(kind);
    }

    /**
     * Categories get no maximum-level list, unlike actions, so a category row records only a lower
     * API bound.
     */
    public static final void addCategory(int minApi, String name, String value) {
        // Nothing here checks for duplicates. Calling with a name already present appends a second
        // row with its own index rather than replacing the first.
        categoryNames.add(name);
        categoryValues.add(value);
        categoryMinApi.add(minApi);
    }
    /**
     * This method appends to four lists, one more than addCategory does. That keeps actionMaxApi
     * the same length as the other action lists even though every element it receives is the same.
     */
    public static void addAction(int minApi, String name, String value) {
        actionNames.add(name);
        // Values are stored exactly as given, including empty strings, as the first two rows show.
        // There is no check for null or blank input.
        actionValues.add(value);
        actionMinApi.add(minApi);
        // no upper API bound
        actionMaxApi.add(Integer.MAX_VALUE);
    }
    static {
        // actions: minimum API level, constant name, action string
        addAction(1,"none","");
        // The rows at indices 0 and 1 both store an empty action string. ArrayList.indexOf on
        // actionValues for an empty string therefore returns 0 and never this row, so the two can
        // be told apart only by name or index.
        addAction(1,"custom","");
        // From here on, each value is the platform action string written as a literal rather than
        // read from an SDK field. The table therefore compiles and loads whatever level the
        // constant first appeared in, and actionMinApi is the only record of availability.
        addAction(5,"ACTION_ACCESSIBILITY_SETTINGS","android.settings.ACCESSIBILITY_SETTINGS");
        addAction(8,"ACTION_ADD_ACCOUNT","android.settings.ADD_ACCOUNT_SETTINGS");
        // A minimum level of 34 is the highest in the action table. Like every other row, it is an
        // entry whose maximum is left unbounded by addAction.
        addAction(34,"ACTION_ADVANCED_MEMORY_PROTECTION_SETTINGS","android.settings.ADVANCED_MEMORY_PROTECTION_SETTINGS");
        addAction(3,"ACTION_AIRPLANE_MODE_SETTINGS","android.settings.AIRPLANE_MODE_SETTINGS");
        addAction(1,"ACTION_ALL_APPS","android.intent.action.ALL_APPS");
        addAction(33,"ACTION_ALL_APPS_NOTIFICATION_SETTINGS","android.settings.ALL_APPS_NOTIFICATION_SETTINGS");
        addAction(1,"ACTION_ANSWER","android.intent.action.ANSWER");
        addAction(1,"ACTION_APN_SETTINGS","android.settings.APN_SETTINGS");
        addAction(9,"ACTION_APPLICATION_DETAILS_SETTINGS","android.settings.APPLICATION_DETAILS_SETTINGS");
        addAction(3,"ACTION_APPLICATION_DEVELOPMENT_SETTINGS","android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
        addAction(24,"ACTION_APPLICATION_PREFERENCES","android.intent.action.APPLICATION_PREFERENCES");
        addAction(1,"ACTION_APPLICATION_SETTINGS","android.settings.APPLICATION_SETTINGS");
        addAction(14,"ACTION_APP_ERROR","android.intent.action.APP_ERROR");
        addAction(33,"ACTION_APP_LOCALE_SETTINGS","android.settings.APP_LOCALE_SETTINGS");
        addAction(29,"ACTION_APP_NOTIFICATION_BUBBLE_SETTINGS","android.settings.APP_NOTIFICATION_BUBBLE_SETTINGS");
        addAction(26,"ACTION_APP_NOTIFICATION_SETTINGS","android.settings.APP_NOTIFICATION_SETTINGS");
        addAction(31,"ACTION_APP_OPEN_BY_DEFAULT_SETTINGS","android.settings.APP_OPEN_BY_DEFAULT_SETTINGS");
        addAction(29,"ACTION_APP_SEARCH_SETTINGS","android.settings.APP_SEARCH_SETTINGS");
        // Names and values cannot be derived from each other. ACTION_APP_USAGE_SETTINGS maps to
        // android.settings.action.APP_USAGE_SETTINGS, with an extra action segment, so a lookup
        // from one to the other must go through the shared index.
        addAction(29,"ACTION_APP_USAGE_SETTINGS","android.settings.action.APP_USAGE_SETTINGS");
        addAction(16,"ACTION_ASSIST","android.intent.action.ASSIST");
        // Index order is insertion order and is not strictly alphabetical by name: this row comes
        // before ACTION_ATTACH_DATA. Code must not binary-search actionNames.
        addAction(31,"ACTION_AUTO_ROTATE_SETTINGS","android.settings.AUTO_ROTATE_SETTINGS");
        addAction(1,"ACTION_ATTACH_DATA","android.intent.action.ATTACH_DATA");
        addAction(22,"ACTION_BATTERY_SAVER_SETTINGS","android.settings.BATTERY_SAVER_SETTINGS");
        addAction(30,"ACTION_BIOMETRIC_ENROLL","android.settings.BIOMETRIC_ENROLL");
        addAction(1,"ACTION_BLUETOOTH_SETTINGS","android.settings.BLUETOOTH_SETTINGS");
        addAction(1,"ACTION_BUG_REPORT","android.intent.action.BUG_REPORT");
        addAction(1,"ACTION_CALL","android.intent.action.CALL");
        addAction(1,"ACTION_CALL_BUTTON","android.intent.action.CALL_BUTTON");
        addAction(19,"ACTION_CAPTIONING_SETTINGS","android.settings.CAPTIONING_SETTINGS");
        addAction(26,"ACTION_CARRIER_SETUP","android.intent.action.CARRIER_SETUP");
        addAction(21,"ACTION_CAST_SETTINGS","android.settings.CAST_SETTINGS");
        addAction(26,"ACTION_CHANNEL_NOTIFICATION_SETTINGS","android.settings.CHANNEL_NOTIFICATION_SETTINGS");
        addAction(1,"ACTION_CHOOSER","android.intent.action.CHOOSER");
        // Here the value repeats the ACTION_ prefix inside the string. Stripping ACTION_ from the
        // name and adding android.settings. would not rebuild
        // android.settings.ACTION_CONDITION_PROVIDER_SETTINGS.
        addAction(30,"ACTION_CONDITION_PROVIDER_SETTINGS","android.settings.ACTION_CONDITION_PROVIDER_SETTINGS");
        addAction(19,"ACTION_CREATE_DOCUMENT","android.intent.action.CREATE_DOCUMENT");
        // Not every value sits under an android. prefix. This row and the others sharing its
        // prefix are stored with minimum level 1.
        addAction(1,"ACTION_CREATE_NOTE","com.google.android.gms.actions.CREATE_NOTE");
        addAction(3,"ACTION_DATA_ROAMING_SETTINGS","android.settings.DATA_ROAMING_SETTINGS");
        addAction(28,"ACTION_DATA_USAGE_SETTINGS","android.settings.DATA_USAGE_SETTINGS");
        addAction(1,"ACTION_DATE_SETTINGS","android.settings.DATE_SETTINGS");
        addAction(1,"ACTION_DELETE","android.intent.action.DELETE");
        addAction(1,"ACTION_DELETE_NOTE","com.google.android.gms.actions.DELETE_NOTE");
        addAction(8,"ACTION_DEVICE_INFO_SETTINGS","android.settings.DEVICE_INFO_SETTINGS");
        addAction(1,"ACTION_DIAL","android.intent.action.DIAL");
        addAction(23,"ACTION_DISMISS_ALARM","android.intent.action.DISMISS_ALARM");
        addAction(28,"ACTION_DISMISS_TIMER","android.intent.action.DISMISS_TIMER");
        addAction(1,"ACTION_DISPLAY_SETTINGS","android.settings.DISPLAY_SETTINGS");
        addAction(18,"ACTION_DREAM_SETTINGS","android.settings.DREAM_SETTINGS");
        addAction(1,"ACTION_EDIT","android.intent.action.EDIT");
        addAction(1,"ACTION_FACTORY_TEST","android.intent.action.FACTORY_TEST");
        addAction(28,"ACTION_FINGERPRINT_ENROLL","android.settings.FINGERPRINT_ENROLL");
        addAction(1,"ACTION_GET_CONTENT","android.intent.action.GET_CONTENT");
        addAction(24,"ACTION_HARD_KEYBOARD_SETTINGS","android.settings.HARD_KEYBOARD_SETTINGS");
        addAction(21,"ACTION_HOME_SETTINGS","android.settings.HOME_SETTINGS");
        addAction(24,"ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS","android.settings.IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS");
        addAction(23,"ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS","android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
        addAction(3,"ACTION_INPUT_METHOD_SETTINGS","android.settings.INPUT_METHOD_SETTINGS");
        addAction(9,"ACTION_INPUT_METHOD_SUBTYPE_SETTINGS","android.settings.INPUT_METHOD_SUBTYPE_SETTINGS");
        addAction(1,"ACTION_INSERT","android.intent.action.INSERT");
        addAction(1,"ACTION_INSERT_OR_EDIT","android.intent.action.INSERT_OR_EDIT");
        addAction(14,"ACTION_INSTALL_PACKAGE","android.intent.action.INSTALL_PACKAGE");
        addAction(3,"ACTION_INTERNAL_STORAGE_SETTINGS","android.settings.INTERNAL_STORAGE_SETTINGS");
        // Panel actions use the android.settings.panel.action prefix. All four of them here,
        // covering internet connectivity, NFC, volume and Wi-Fi, have minimum level 29.
        addAction(29,"ACTION_INTERNET_CONNECTIVITY","android.settings.panel.action.INTERNET_CONNECTIVITY");
        // Media capture actions live under android.media.action rather than android.intent.action.
        // A value-prefix filter for intent actions would skip this row and ACTION_VIDEO_CAPTURE.
        addAction(3,"ACTION_IMAGE_CAPTURE","android.media.action.IMAGE_CAPTURE");
        addAction(1,"ACTION_LOCALE_SETTINGS","android.settings.LOCALE_SETTINGS");
        addAction(1,"ACTION_LOCATION_SOURCE_SETTINGS","android.settings.LOCATION_SOURCE_SETTINGS");
        addAction(1,"ACTION_MAIN","android.intent.action.MAIN");
        addAction(9,"ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS","android.settings.MANAGE_ALL_APPLICATIONS_SETTINGS");
        addAction(30,"ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION","android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
        addAction(31,"ACTION_MANAGE_ALL_SIM_PROFILES_SETTINGS","android.settings.MANAGE_ALL_SIM_PROFILES_SETTINGS");
        addAction(3,"ACTION_MANAGE_APPLICATIONS_SETTINGS","android.settings.MANAGE_APPLICATIONS_SETTINGS");
        addAction(30,"ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION","android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
        addAction(24,"ACTION_MANAGE_DEFAULT_APPS_SETTINGS","android.settings.MANAGE_DEFAULT_APPS_SETTINGS");
        addAction(14,"ACTION_MANAGE_NETWORK_USAGE","android.intent.action.MANAGE_NETWORK_USAGE");
        addAction(23,"ACTION_MANAGE_OVERLAY_PERMISSION","android.settings.action.MANAGE_OVERLAY_PERMISSION");
        addAction(26,"ACTION_MANAGE_UNKNOWN_APP_SOURCES","android.settings.MANAGE_UNKNOWN_APP_SOURCES");
        addAction(31,"ACTION_MANAGE_UNUSED_APPS","android.intent.action.MANAGE_UNUSED_APPS");
        addAction(23,"ACTION_MANAGE_WRITE_SETTINGS","android.settings.action.MANAGE_WRITE_SETTINGS");
        addAction(3,"ACTION_MEMORY_CARD_SETTINGS","android.settings.MEMORY_CARD_SETTINGS");
        addAction(3,"ACTION_NETWORK_OPERATOR_SETTINGS","android.settings.NETWORK_OPERATOR_SETTINGS");
        addAction(29,"ACTION_NFC","android.settings.panel.action.NFC");
        addAction(14,"ACTION_NFCSHARING_SETTINGS","android.settings.NFCSHARING_SETTINGS");
        addAction(19,"ACTION_NFC_PAYMENT_SETTINGS","android.settings.NFC_PAYMENT_SETTINGS");
        addAction(16,"ACTION_NFC_SETTINGS","android.settings.NFC_SETTINGS");
        addAction(26,"ACTION_NIGHT_DISPLAY_SETTINGS","android.settings.NIGHT_DISPLAY_SETTINGS");
        addAction(29,"ACTION_NOTIFICATION_ASSISTANT_SETTINGS","android.settings.NOTIFICATION_ASSISTANT_SETTINGS");
        addAction(30,"ACTION_NOTIFICATION_LISTENER_DETAIL_SETTINGS","android.settings.NOTIFICATION_LISTENER_DETAIL_SETTINGS");
        // The name and value both contain ACTION_ but in different positions: the value is
        // android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS. This is another row where the
        // value is not the name with a prefix swapped.
        addAction(22,"ACTION_NOTIFICATION_LISTENER_SETTINGS","android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        addAction(23,"ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS","android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
        addAction(19,"ACTION_OPEN_DOCUMENT","android.intent.action.OPEN_DOCUMENT");
        addAction(21,"ACTION_OPEN_DOCUMENT_TREE","android.intent.action.OPEN_DOCUMENT_TREE");
        addAction(11,"ACTION_PASTE","android.intent.action.PASTE");
        addAction(1,"ACTION_PICK","android.intent.action.PICK");
        addAction(1,"ACTION_PICK_ACTIVITY","android.intent.action.PICK_ACTIVITY");
        addAction(4,"ACTION_POWER_USAGE_SUMMARY","android.intent.action.POWER_USAGE_SUMMARY");
        addAction(19,"ACTION_PRINT_SETTINGS","android.settings.ACTION_PRINT_SETTINGS");
        addAction(5,"ACTION_PRIVACY_SETTINGS","android.settings.PRIVACY_SETTINGS");
        addAction(23,"ACTION_PROCESS_TEXT","android.intent.action.PROCESS_TEXT");
        addAction(29,"ACTION_PROCESS_WIFI_EASY_CONNECT_URI","android.settings.PROCESS_WIFI_EASY_CONNECT_URI");
        addAction(30,"ACTION_QUICK_ACCESS_WALLET_SETTINGS","android.settings.QUICK_ACCESS_WALLET_SETTINGS");
        addAction(17,"ACTION_QUICK_CLOCK","android.intent.action.QUICK_CLOCK");
        addAction(3,"ACTION_QUICK_LAUNCH_SETTINGS","android.settings.QUICK_LAUNCH_SETTINGS");
        addAction(24,"ACTION_QUICK_VIEW","android.intent.action.QUICK_VIEW");
        addAction(34,"ACTION_REGIONAL_PREFERENCES_SETTINGS","android.settings.REGIONAL_PREFERENCES_SETTINGS");
        addAction(23,"ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS","android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
        addAction(26,"ACTION_REQUEST_SET_AUTOFILL_SERVICE","android.settings.REQUEST_SET_AUTOFILL_SERVICE");
        addAction(1,"ACTION_RESERVE_TAXI_RESERVATION","com.google.android.gms.actions.RESERVE_TAXI_RESERVATION");
        // This value uses the android.provider.action prefix. Like the search-settings row, it
        // shows that values span several namespaces, so only the exact stored string identifies
        // the action.
        addAction(29,"ACTION_REVIEW","android.provider.action.REVIEW");
        addAction(1,"ACTION_RUN","android.intent.action.RUN");
        addAction(33,"ACTION_SAFETY_CENTER","android.intent.action.SAFETY_CENTER");
        addAction(1,"ACTION_SEARCH","android.intent.action.SEARCH");
        addAction(3,"ACTION_SEARCH_LONG_PRESS","android.intent.action.SEARCH_LONG_PRESS");
        addAction(8,"ACTION_SEARCH_SETTINGS","android.search.action.SEARCH_SETTINGS");
        addAction(1,"ACTION_SECURITY_SETTINGS","android.settings.SECURITY_SETTINGS");
        addAction(1,"ACTION_SEND","android.intent.action.SEND");
        addAction(1,"ACTION_SENDTO","android.intent.action.SENDTO");
        addAction(4,"ACTION_SEND_MULTIPLE","android.intent.action.SEND_MULTIPLE");
        addAction(1,"ACTION_SETTINGS","android.settings.SETTINGS");
        addAction(9,"ACTION_SET_ALARM","android.intent.action.SET_ALARM");
        addAction(19,"ACTION_SET_TIMER","android.intent.action.SET_TIMER");
        addAction(1,"ACTION_SET_WALLPAPER","android.intent.action.SET_WALLPAPER");
        addAction(19,"ACTION_SHOW_ALARMS","android.intent.action.SHOW_ALARMS");
        addAction(24,"ACTION_SHOW_APP_INFO","android.intent.action.SHOW_APP_INFO");
        addAction(21,"ACTION_SHOW_REGULATORY_INFO","android.settings.SHOW_REGULATORY_INFO");
        addAction(26,"ACTION_SHOW_TIMERS","android.intent.action.SHOW_TIMERS");
        addAction(33,"ACTION_SHOW_WORK_APPS","android.intent.action.SHOW_WORK_APPS");
        addAction(30,"ACTION_SHOW_WORK_POLICY_INFO","android.settings.SHOW_WORK_POLICY_INFO");
        addAction(23,"ACTION_SNOOZE_ALARM","android.intent.action.SNOOZE_ALARM");
        addAction(1,"ACTION_SOUND_SETTINGS","android.settings.SOUND_SETTINGS");
        addAction(1,"ACTION_SYNC","android.intent.action.SYNC");
        addAction(3,"ACTION_SYNC_SETTINGS","android.settings.SYNC_SETTINGS");
        addAction(3,"ACTION_SYSTEM_TUTORIAL","android.intent.action.SYSTEM_TUTORIAL");
        addAction(14,"ACTION_UNINSTALL_PACKAGE","android.intent.action.UNINSTALL_PACKAGE");
        addAction(21,"ACTION_USAGE_ACCESS_SETTINGS","android.settings.USAGE_ACCESS_SETTINGS");
        addAction(3,"ACTION_USER_DICTIONARY_SETTINGS","android.settings.USER_DICTIONARY_SETTINGS");
        addAction(3,"ACTION_VIDEO_CAPTURE","android.media.action.VIDEO_CAPTURE");
        addAction(1,"ACTION_VIEW","android.intent.action.VIEW");
        addAction(1,"ACTION_VOICE_COMMAND","android.intent.action.VOICE_COMMAND");
        addAction(21,"ACTION_VOICE_INPUT_SETTINGS","android.settings.VOICE_INPUT_SETTINGS");
        addAction(29,"ACTION_VOLUME","android.settings.panel.action.VOLUME");
        addAction(24,"ACTION_VPN_SETTINGS","android.settings.VPN_SETTINGS");
        addAction(24,"ACTION_VR_LISTENER_SETTINGS","android.settings.VR_LISTENER_SETTINGS");
        addAction(24,"ACTION_WEBVIEW_SETTINGS","android.settings.WEBVIEW_SETTINGS");
        addAction(1,"ACTION_WEB_SEARCH","android.intent.action.WEB_SEARCH");
        addAction(29,"ACTION_WIFI","android.settings.panel.action.WIFI");
        addAction(3,"ACTION_WIFI_IP_SETTINGS","android.settings.WIFI_IP_SETTINGS");
        addAction(1,"ACTION_WIFI_SETTINGS","android.settings.WIFI_SETTINGS");
        addAction(1,"ACTION_WIRELESS_SETTINGS","android.settings.WIRELESS_SETTINGS");
        addAction(26,"ACTION_ZEN_MODE_PRIORITY_SETTINGS","android.settings.ZEN_MODE_PRIORITY_SETTINGS");
        // Not every name starts with ACTION_. This row and SEARCH_ACTION below keep their own
        // constant names, so a startsWith check on actionNames would miss both.
        addAction(9,"INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH","android.media.action.MEDIA_PLAY_FROM_SEARCH");
        // After this last action row, actionNames, actionValues, actionMinApi and actionMaxApi
        // each hold one element per addAction call above, with the same index order.
        addAction(1,"SEARCH_ACTION","com.google.android.gms.actions.SEARCH_ACTION");
        // categories: minimum API level, constant name, category string
        addCategory(30,"CATEGORY_ACCESSIBILITY_SHORTCUT_TARGET","android.intent.category.ACCESSIBILITY_SHORTCUT_TARGET");
        // In each category row shown, the value is android.intent.category. followed by the name
        // without CATEGORY_. For example, CATEGORY_APP_MARKET gives
        // android.intent.category.APP_MARKET. Lookups still read the stored value rather than
        // rebuilding it.
        addCategory(1,"CATEGORY_ALTERNATIVE","android.intent.category.ALTERNATIVE");
        // Several APP_ categories share minimum level 15, while CATEGORY_APP_MARKET is at 11 and
        // CATEGORY_APP_FILES at 29. The level is per row and is not inferred from the name group.
        addCategory(15,"CATEGORY_APP_BROWSER","android.intent.category.APP_BROWSER");
        addCategory(15,"CATEGORY_APP_CALCULATOR","android.intent.category.APP_CALCULATOR");
        addCategory(15,"CATEGORY_APP_CALENDAR","android.intent.category.APP_CALENDAR");
        addCategory(15,"CATEGORY_APP_CONTACTS","android.intent.category.APP_CONTACTS");
        addCategory(15,"CATEGORY_APP_EMAIL","android.intent.category.APP_EMAIL");
        addCategory(29,"CATEGORY_APP_FILES","android.intent.category.APP_FILES");
        addCategory(15,"CATEGORY_APP_GALLERY","android.intent.category.APP_GALLERY");
        addCategory(15,"CATEGORY_APP_MAPS","android.intent.category.APP_MAPS");
        addCategory(11,"CATEGORY_APP_MARKET","android.intent.category.APP_MARKET");
        addCategory(15,"CATEGORY_APP_MESSAGING","android.intent.category.APP_MESSAGING");
        addCategory(15,"CATEGORY_APP_MUSIC","android.intent.category.APP_MUSIC");
        addCategory(5,"CATEGORY_BROWSABLE","android.intent.category.BROWSABLE");
        addCategory(1,"CATEGORY_CAR_DOCK","android.intent.category.CAR_DOCK");
        addCategory(8,"CATEGORY_CAR_MODE","android.intent.category.CAR_MODE");
        // No row is marked as a default choice. A category row like this one is selected only by
        // its index, like any other.
        addCategory(1,"CATEGORY_DEFAULT","android.intent.category.DEFAULT");
        addCategory(5,"CATEGORY_DESK_DOCK","android.intent.category.DESK_DOCK");
        addCategory(1,"CATEGORY_DEVELOPMENT_PREFERENCE","android.intent.category.DEVELOPMENT_PREFERENCE");
        addCategory(1,"CATEGORY_EMBED","android.intent.category.EMBED");
        addCategory(1,"CATEGORY_FRAMEWORK_INSTRUMENTATION_TEST","android.intent.category.FRAMEWORK_INSTRUMENTATION_TEST");
        addCategory(11,"CATEGORY_HE_DESK_DOCK","android.intent.category.HE_DESK_DOCK");
        addCategory(1,"CATEGORY_HOME","android.intent.category.HOME");
        addCategory(3,"CATEGORY_INFO","android.intent.category.INFO");
        addCategory(1,"CATEGORY_LAUNCHER","android.intent.category.LAUNCHER");
        addCategory(21,"CATEGORY_LEANBACK_LAUNCHER","android.intent.category.LEANBACK_LAUNCHER");
        addCategory(11,"CATEGORY_LE_DESK_DOCK","android.intent.category.LE_DESK_DOCK");
        addCategory(1,"CATEGORY_MONKEY","android.intent.category.MONKEY");
        addCategory(1,"CATEGORY_OPENABLE","android.intent.category.OPENABLE");
        addCategory(1,"CATEGORY_PREFERENCE","android.intent.category.PREFERENCE");
        addCategory(1,"CATEGORY_SAMPLE_CODE","android.intent.category.SAMPLE_CODE");
        addCategory(29,"CATEGORY_SECONDARY_HOME","android.intent.category.SECONDARY_HOME");
        addCategory(1,"CATEGORY_SELECTED_ALTERNATIVE","android.intent.category.SELECTED_ALTERNATIVE");
        addCategory(1,"CATEGORY_TAB","android.intent.category.TAB");
        addCategory(1,"CATEGORY_TEST","android.intent.category.TEST");
        addCategory(26,"CATEGORY_TYPED_OPENABLE","android.intent.category.TYPED_OPENABLE");
        addCategory(1,"CATEGORY_UNIT_TEST","android.intent.category.UNIT_TEST");
        addCategory(23,"CATEGORY_VOICE","android.intent.category.VOICE");
        // This is the last category row. The three category lists end here with equal lengths, and
        // their index range is independent of the action table's.
        addCategory(26,"CATEGORY_VR_HOME","android.intent.category.VR_HOME");
        // flags: value, minimum API level, kind (1 = activity, 2 = receiver, 3 = general), constant name
        addFlag(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT,1,1,"FLAG_ACTIVITY_BROUGHT_TO_FRONT");
        // The values are Intent's static final int constants, which are compile-time constants
        // copied into this class. Loading it performs no field lookup on Intent, so flagMinApi is
        // the only record of the level each flag needs.
        addFlag(Intent.FLAG_ACTIVITY_CLEAR_TASK,11,1,"FLAG_ACTIVITY_CLEAR_TASK");
        addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP,1,1,"FLAG_ACTIVITY_CLEAR_TOP");
        addFlag(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET,3,1,"FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET");
        addFlag(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS,1,1,"FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS");
        addFlag(Intent.FLAG_ACTIVITY_FORWARD_RESULT,1,1,"FLAG_ACTIVITY_FORWARD_RESULT");
        addFlag(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY,1,1,"FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY");
        // Flags with high minimum levels, such as 24 here, 28 and 30 below, are still stored as
        // plain ints. Nothing in this table stops them from being read on any level.
        addFlag(Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT,24,1,"FLAG_ACTIVITY_LAUNCH_ADJACENT");
        addFlag(Intent.FLAG_ACTIVITY_MATCH_EXTERNAL,28,1,"FLAG_ACTIVITY_MATCH_EXTERNAL");
        addFlag(Intent.FLAG_ACTIVITY_MULTIPLE_TASK,1,1,"FLAG_ACTIVITY_MULTIPLE_TASK");
        addFlag(Intent.FLAG_ACTIVITY_NEW_DOCUMENT,21,1,"FLAG_ACTIVITY_NEW_DOCUMENT");
        addFlag(Intent.FLAG_ACTIVITY_NEW_TASK,1,1,"FLAG_ACTIVITY_NEW_TASK");
        addFlag(Intent.FLAG_ACTIVITY_NO_ANIMATION,5,1,"FLAG_ACTIVITY_NO_ANIMATION");
        addFlag(Intent.FLAG_ACTIVITY_NO_HISTORY,1,1,"FLAG_ACTIVITY_NO_HISTORY");
        addFlag(Intent.FLAG_ACTIVITY_NO_USER_ACTION,3,1,"FLAG_ACTIVITY_NO_USER_ACTION");
        addFlag(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP,1,1,"FLAG_ACTIVITY_PREVIOUS_IS_TOP");
        addFlag(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT,3,1,"FLAG_ACTIVITY_REORDER_TO_FRONT");
        addFlag(Intent.FLAG_ACTIVITY_REQUIRE_DEFAULT,30,1,"FLAG_ACTIVITY_REQUIRE_DEFAULT");
        addFlag(Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER,30,1,"FLAG_ACTIVITY_REQUIRE_NON_BROWSER");
        addFlag(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED,1,1,"FLAG_ACTIVITY_RESET_TASK_IF_NEEDED");
        addFlag(Intent.FLAG_ACTIVITY_RETAIN_IN_RECENTS,21,1,"FLAG_ACTIVITY_RETAIN_IN_RECENTS");
        addFlag(Intent.FLAG_ACTIVITY_SINGLE_TOP,1,1,"FLAG_ACTIVITY_SINGLE_TOP");
        addFlag(Intent.FLAG_ACTIVITY_TASK_ON_HOME,11,1,"FLAG_ACTIVITY_TASK_ON_HOME");
        // Rows are grouped by kind in insertion order: activity rows first, then general ones,
        // then receiver ones. Code selecting one kind should filter on flagKind rather than rely
        // on these index ranges, which shift if a row is inserted.
        addFlag(Intent.FLAG_DEBUG_LOG_RESOLUTION,1,3,"FLAG_DEBUG_LOG_RESOLUTION");
        addFlag(Intent.FLAG_DIRECT_BOOT_AUTO,29,3,"FLAG_DIRECT_BOOT_AUTO");
        // This row and FLAG_INCLUDE_STOPPED_PACKAGES are stored as separate general rows with the
        // same minimum level of 12. Choosing both just puts both masks in any combined value.
        addFlag(Intent.FLAG_EXCLUDE_STOPPED_PACKAGES,12,3,"FLAG_EXCLUDE_STOPPED_PACKAGES");
        addFlag(Intent.FLAG_FROM_BACKGROUND,1,3,"FLAG_FROM_BACKGROUND");
        addFlag(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION,19,3,"FLAG_GRANT_PERSISTABLE_URI_PERMISSION");
        addFlag(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION,21,3,"FLAG_GRANT_PREFIX_URI_PERMISSION");
        // Since these are Intent flag masks, several selected rows combine into one flags int by
        // bitwise OR. For example, choosing the read and write URI grant rows sets both of their
        // bits at once.
        addFlag(Intent.FLAG_GRANT_READ_URI_PERMISSION,1,3,"FLAG_GRANT_READ_URI_PERMISSION");
        addFlag(Intent.FLAG_GRANT_WRITE_URI_PERMISSION,1,3,"FLAG_GRANT_WRITE_URI_PERMISSION");
        addFlag(Intent.FLAG_INCLUDE_STOPPED_PACKAGES,12,3,"FLAG_INCLUDE_STOPPED_PACKAGES");
        
        // broadcast receiver flags
        addFlag(Intent.FLAG_RECEIVER_FOREGROUND,16,2,"FLAG_RECEIVER_FOREGROUND");
        // Receiver rows carry kind 2. Like the rest, each holds its own minimum level, from 1 for
        // the registered-only flag to 26 for the instant-apps flag.
        addFlag(Intent.FLAG_RECEIVER_NO_ABORT,19,2,"FLAG_RECEIVER_NO_ABORT");
        addFlag(Intent.FLAG_RECEIVER_REGISTERED_ONLY,1,2,"FLAG_RECEIVER_REGISTERED_ONLY");
        addFlag(Intent.FLAG_RECEIVER_REPLACE_PENDING,8,2,"FLAG_RECEIVER_REPLACE_PENDING");
        // The static block ends after this row. From then on the flag lists keep this length
        // unless code elsewhere appends to the public lists.
        addFlag(Intent.FLAG_RECEIVER_VISIBLE_TO_INSTANT_APPS,26,2,"FLAG_RECEIVER_VISIBLE_TO_INSTANT_APPS");
    }
}
