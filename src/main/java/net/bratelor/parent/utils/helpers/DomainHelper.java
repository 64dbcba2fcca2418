package net.bratelor.parent.utils.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import net.bratelor.api.parent.events.GenericApiEvent;
import net.bratelor.api.parent.models.Category;
import net.bratelor.api.parent.models.GenericRule;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.parent.R;

/**
 * Collection of business logic helpers
 */
public final class DomainHelper {

    /**
     * Return corresponding rule category title from rule category id (for categories screen)
     *
     * @param context   the context
     * @param id        the rule category id
     * @return          the corresponding rule category title string
     */
    public static String getRuleCategoryTitle(Context context, long id) {
        // The id is first resolved to a string resource, and every branch of that lookup returns a
        // real resource. As a result, getString here always has a valid id.
        return context.getString(getRuleCategoryTitleResId(context, id));
    }

    /**
     * Return corresponding rule category title res id from rule category id (for categories screen)
     *
     * @param context   the context
     * @param id        the rule category id
     * @return          the corresponding rule category title res id
     */
    public static int getRuleCategoryTitleResId(Context context, long id) {
        Resources resources = context.getResources();

        // These six ids must stay in step with the branches of getGroupTitle. An id listed here
        // but missing there makes getGroupTitle return null, and the title falls to
        // parent_rules_title_unknown.
        if (id == resources.getInteger(R.integer.rule_group_id_games) ||
                id == resources.getInteger(R.integer.rule_group_id_multimedia) ||
                id == resources.getInteger(R.integer.rule_group_id_reading) ||
                id == resources.getInteger(R.integer.rule_group_id_school) ||
                id == resources.getInteger(R.integer.rule_group_id_social) ||
                id == resources.getInteger(R.integer.rule_group_id_other)) {

            // This maps the rule id back to its group string and then to the display title. Both
            // steps rely on the category_group_* strings, so the id and the group string resources
            // must describe the same six groups.
            String ruleGroupTitle = getGroupTitle(context, id);
            return getAppsGroupTitleResId(context, ruleGroupTitle);
        } else if (id == resources.getInteger(R.integer.rule_id_internet)) {
            // Ids that are neither one of the six groups nor internet, calls or apps, including
            // rule_id_all, show parent_details_all.
            return R.string.category_internet;
        } else if (id == resources.getInteger(R.integer.rule_id_calls)) {
            return R.string.parent_rules_category_calls;
        } else if (id == resources.getInteger(R.integer.rule_id_apps)) {
            return R.string.parent_dashboard_apps;
        } else {
            return R.string.parent_details_all;
        }
    }

    /**
     * Return corresponding schedule title from schedule id
     *
     * @param context   the context
     * @param id        the schedule id
     * @return          the corresponding schedule title string
     */
    public static String getScheduleTitle(Context context, long id) {
        return context.getString(getScheduleTitleResId(context, id));
    }

    /**
     * Return corresponding schedule title res id from schedule id
     *
     * @param context   the context
     * @param id        the schedule id
     * @return          the corresponding schedule title res id
     */
    public static int getScheduleTitleResId(Context context, long id) {
        Resources resources = context.getResources();

        // Any id other than the two known ones also shows the schedules title, so an unknown id
        // cannot be told apart from rules_id_schedules by title.
        if (id == resources.getInteger(R.integer.rules_id_schedules)) {
            return R.string.parent_rules_title_schedules;
        } else if (id == resources.getInteger(R.integer.rules_id_time_limits)) {
            return R.string.parent_rules_title_time_limits;
        } else {
            return R.string.parent_rules_title_schedules;
        }
    }

    /**
     * Return corresponding chat icon from chat id
     *
     * @param context       the context
     * @param id            the chat id
     * @return              the corresponding chat icon resource id
     */
    public static int getChatIconRes(Context context, long id) {
        // The long id is compared with int resources widened to long. An id outside the int range
        // never matches and falls to the default, and the first matching branch wins if two
        // resources ever share a value.
        Resources resources = context.getResources();

        if (id == resources.getInteger(R.integer.chat_id_whatsapp)) {
            return R.drawable.parent_ic_chat_whatsapp;
        } else if (id == resources.getInteger(R.integer.chat_id_facebook_messenger)) {
            return R.drawable.parent_ic_chat_facebook_messenger;
        } else if (id == resources.getInteger(R.integer.chat_id_instagram)) {
            return R.drawable.parent_ic_chat_instagram;
        } else if (id == resources.getInteger(R.integer.chat_id_snapchat)) {
            return R.drawable.parent_ic_chat_snapchat;
        } else if (id == resources.getInteger(R.integer.chat_id_skype)) {
            return R.drawable.parent_ic_chat_skype;
        } else if (id == resources.getInteger(R.integer.chat_id_kik)) {
            return R.drawable.parent_ic_chat_kik;
        } else if (id == resources.getInteger(R.integer.chat_id_viber)) {
            return R.drawable.parent_ic_chat_viber;
        } else if (id == resources.getInteger(R.integer.chat_id_discord)) {
            return R.drawable.parent_ic_chat_discord;
        } else if (id == resources.getInteger(R.integer.social_id_vk)) {
            return R.drawable.parent_ic_social_vk;
        } else if (id == resources.getInteger(R.integer.social_id_youtube)) {
            return R.drawable.parent_ic_social_youtube;
        } else if (id == resources.getInteger(R.integer.social_id_instagram)) {
            return R.drawable.parent_ic_social_instagram;
        } else {
            return R.drawable.parent_ic_chat_all;
        }
    }

    /**
     * Return corresponding chat title from chat id
     *
     * @param context   the context
     * @param id        the chat id
     * @return          the corresponding chat title string
     */
    public static String getChatTitle(Context context, long id) {
        return context.getString(getChatTitleResId(context, id));
    }

    /**
     * Return corresponding tab name from chat id
     *
     * @param context   the context
     * @param id        the chat id
     * @return          the corresponding chat tab name
     */
    public static String getChatTabName(Context context,  long id) {
        Resources resources = context.getResources();

        // Tab names are plain string keys. chat_id_instagram and social_id_instagram both return
        // "InstagramTab", so the two ids share one tab. Any unknown id gets "AllTab".
        if (id == resources.getInteger(R.integer.chat_id_whatsapp)) {
            return "WhatsAppTab";
        } else if (id == resources.getInteger(R.integer.chat_id_facebook_messenger)) {
            return "FacebookTab";
        } else if (id == resources.getInteger(R.integer.chat_id_instagram)) {
            return "InstagramTab";
        } else if (id == resources.getInteger(R.integer.chat_id_snapchat)) {
            return "SnapchatTab";
        } else if (id == resources.getInteger(R.integer.chat_id_skype)) {
            return "SkypeTab";
        } else if (id == resources.getInteger(R.integer.chat_id_kik)) {
            return "KikTab";
        } else if (id == resources.getInteger(R.integer.chat_id_viber)) {
            return "ViberTab";
        } else if (id == resources.getInteger(R.integer.chat_id_discord)) {
            return "DiscordTab";
        } else if (id == resources.getInteger(R.integer.social_id_vk)) {
            return "VkTab";
        } else if (id == resources.getInteger(R.integer.social_id_youtube)) {
            return "YoutubeTab";
        } else if (id == resources.getInteger(R.integer.social_id_instagram)) {
            return "InstagramTab";
        } else {
            return "AllTab";
        }
    }

    /**
     * Return corresponding chat title res id from chat id
     *
     * @param context   the context
     * @param id        the chat id
     * @return          the corresponding chat title res id
     */
    public static int getChatTitleResId(Context context, long id) {
        Resources resources = context.getResources();

        if (id == resources.getInteger(R.integer.chat_id_whatsapp)) {
            return R.string.parent_chat_title_whatsapp;
        } else if (id == resources.getInteger(R.integer.chat_id_facebook_messenger)) {
            return R.string.parent_chat_title_facebook_messenger;
        } else if (id == resources.getInteger(R.integer.chat_id_instagram)) {
            return R.string.parent_chat_title_instagram;
        } else if (id == resources.getInteger(R.integer.chat_id_snapchat)) {
            return R.string.parent_chat_title_snapchat;
        } else if (id == resources.getInteger(R.integer.chat_id_skype)) {
            return R.string.parent_chat_title_skype;
        } else if (id == resources.getInteger(R.integer.chat_id_kik)) {
            return R.string.parent_chat_title_kik;
        } else if (id == resources.getInteger(R.integer.chat_id_viber)) {
            return R.string.parent_chat_title_viber;
        } else if (id == resources.getInteger(R.integer.chat_id_discord)) {
            return R.string.parent_chat_title_discord;
        } else if (id == resources.getInteger(R.integer.social_id_vk)) {
            return R.string.parent_social_title_vk;
        } else if (id == resources.getInteger(R.integer.social_id_youtube)) {
            return R.string.parent_social_title_youtube;
        } else if (id == resources.getInteger(R.integer.social_id_instagram)) {
            return R.string.parent_social_title_instagram;
        } else {
            return R.string.parent_details_all;
        }
    }

    /**
     * Return corresponding timeline tab title from tab id
     *
     * @param context   the context
     * @param index     the tab index
     * @return          the corresponding timeline tab title string
     */
    public static String getTimelineTabTitle(Context context, int index) {
        return context.getString(getTimelineTabTitleResId(index));
    }

    /**
     * Return corresponding timeline tab title res id from tab id
     *
     * @return          the corresponding timeline tab title res id
     */
    public static int getTimelineTabTitleResId(int index) {
        // Only index 1 gives the places title. Every other index, negatives included, gives the
        // day title.
        if (index == 0) {
            return R.string.parent_timeline_tab_title_day;
        } else if (index == 1) {
            return R.string.parent_timeline_tab_title_places;
        } else {
            return R.string.parent_timeline_tab_title_day;
        }
    }

    /**
     * Checks for the rule group block category
     *
     * @param context       the context
     */
    public static boolean isGroupBlockCategory(Context context, String group) {
        // TextUtils.equals treats a null group as unequal to the resource string, so categories
        // with a null group are not treated as block categories.
        String groupBlockTitle = context.getResources().getString(R.string.category_group_block);
        if (TextUtils.equals(group, groupBlockTitle)) {
            return true;
        } else {

            return false;
        }
    }

    /**
     * Excludes block categories from a list of categories
     *
     * @param context       the context
     * @param categories    the list of categories to exclude block categories
     */
    public static List<Category> excludeGroupBlockCategories(Context context, List<Category> categories) {
        // The result is always a new list, never null, and the input list is not modified. A null
        // or empty input gives an empty list, and the original order of the kept categories is
        // preserved.
        List<Category> result = new ArrayList<>();

        if (!LibraryHelper.isCollectionEmpty(categories)) {
            for (Category category : categories) {
                if (!isGroupBlockCategory(context, category.group)) {
                    result.add(category);
                }
            }
        }

        return result;
    }
    /**
     * Return id of internal app representation from application category id
     *
     * @param context       the context
     * @param categoryId    the application category id to lookup App Categories list
     * @param categories    the App Categories list to lookup for categoryId
     * @return              the corresponding App Group id
     */
    public static long getRuleIdForCategoryId(Context context, Long categoryId, List<Category> categories) {
        // A null categoryId, an empty or null list, or no matching id all return 0. A matching
        // category whose group is not one of the six known titles returns the rule_id_all value
        // instead, so callers can tell "not found" apart from "found but ungrouped" only if that
        // resource differs from 0.
        if (categoryId != null && !LibraryHelper.isCollectionEmpty(categories)) {
            for (Category category : categories) {
                // Every category in the list must have a non-null id, since equals is called on
                // it. The first category with an equal id wins.
                if (category.id.equals(categoryId)) {
                    return getGroupRuleId(context, category.group);
                }
            }
        }

        return 0;
    }

    /**
     * Updates rule apps groups dropdown selections according to categories selected in rule
     * (e.g. rule categories list contains games categories, then enable Game group in group dropdown
     *
     * @param rule          the rule to process categories list in,
     *                      this param is modified directly, no additional returning of rule object
     * @param categories    the all application categories list to retrieve groups names for rule
     *                      applicationCategories ids
     * @return              true if any rule group flag was set
     */
    public static boolean applyCategoryGroupsToRule(Context context, GenericRule rule, List<Category> categories) {
        Resources resources = context.getResources();

        List<String> groups = new ArrayList<>();
        if (!LibraryHelper.isCollectionEmpty(rule.applicationCategories) &&
                !LibraryHelper.isCollectionEmpty(categories)) {

            // For each id in the rule, only the first category with an equal id is used, so
            // duplicate ids in the categories list do not add a group twice. Elements of
            // rule.applicationCategories must be non-null, because equals is called on them.
            for (Long appCatId : rule.applicationCategories) {
                for (Category category : categories) {
                    if (appCatId.equals(category.id)) {
                        groups.add(category.group);
                        break;
                    }
                }
            }
        }

        boolean isApplied = false;
        if (!LibraryHelper.isCollectionEmpty(groups)) {
            // Flags are only ever set to true, never cleared. Flags that were already true stay
            // true even when no selected category belongs to that group. A group string that
            // matches none of the six titles is skipped without effect.
            for (String group : groups) {
                if (TextUtils.equals(group, resources.getString(R.string.category_group_games))) {
                    rule.gamesDisabled = true;
                    isApplied = true;
                } else if (TextUtils.equals(group, resources.getString(R.string.category_group_multimedia))) {
                    rule.multimediaDisabled = true;
                    isApplied = true;
                } else if (TextUtils.equals(group, resources.getString(R.string.category_group_reading))) {
                    rule.readingDisabled = true;
                    isApplied = true;
                } else if (TextUtils.equals(group, resources.getString(R.string.category_group_school))) {
                    rule.schoolDisabled = true;
                    isApplied = true;
                } else if (TextUtils.equals(group, resources.getString(R.string.category_group_social))) {
                    rule.socialDisabled = true;
                    isApplied = true;
                } else if (TextUtils.equals(group, resources.getString(R.string.category_group_other))) {
                    rule.otherDisabled = true;
                    isApplied = true;
                }
            }
        }

        // This is true whenever at least one recognised group was seen, even if the matching flag
        // was already true before the call. If either list is null or empty, the rule is left
        // untouched and this returns false.
        return isApplied;
    }

    /**
     * Retrieves list of category ids for all groups selected on rule
     *
     * @param rule          the rule to retrieve group selected
     * @param categories    all the application categories list for lookup
     * @return              the list of Category.id for group selected in rule
     */
    public static List<Long> getCategoryIdsForRuleGroups(Context context, GenericRule rule, List<Category>  categories) {
        Resources resources = context.getResources();
        List<String> groups = new ArrayList<>();
        if (rule.gamesDisabled) {
            groups.add(resources.getString(R.string.category_group_games));
        }

        if (rule.multimediaDisabled) {
            groups.add(resources.getString(R.string.category_group_multimedia));
        }

        if (rule.readingDisabled) {
            groups.add(resources.getString(R.string.category_group_reading));
        }

        if (rule.schoolDisabled) {
            groups.add(resources.getString(R.string.category_group_school));
        }

        if (rule.socialDisabled) {
            groups.add(resources.getString(R.string.category_group_social));
        }

        if (rule.otherDisabled) {
            groups.add(resources.getString(R.string.category_group_other));
        }

        List<Long>  applicationCategories = new ArrayList<>();
        if (!LibraryHelper.isCollectionEmpty(groups) &&
                !LibraryHelper.isCollectionEmpty(categories)) {

            // Groups are visited in the fixed order games, multimedia, reading, school, social,
            // other. The resulting ids follow that order, not the order of the categories list.
            for (String group : groups) {
                for (Category category : categories) {
                    if (TextUtils.equals(group, category.group)) {
                        applicationCategories.add(category.id);
                        // The break keeps only the first category whose group matches. The result
                        // therefore holds at most one id per selected group, not every category of
                        // that group. If the categories list has no category for a selected group,
                        // that group adds nothing.
                        break;
                    }
                }
            }
        }

        // An empty list is returned when no group flag is set or the categories list is null or
        // empty; it is never null.
        return  applicationCategories;
    }

    /**
     * Return corresponding rule id from application Group title
     *
     * @param context       the context
     * @param group         the application group title from internal App Categories,
     *                      retrieved as Category.group from internal db
     * @return              the corresponding rule id for App Group
     */
    public static long getGroupRuleId(Context context, String group) {
        Resources resources = context.getResources();

        if (TextUtils.equals(group, resources.getString(R.string.category_group_games))) {
            return resources.getInteger(R.integer.rule_group_id_games);
        } else if (TextUtils.equals(group, resources.getString(R.string.category_group_multimedia))) {
            return resources.getInteger(R.integer.rule_group_id_multimedia);
        } else if (TextUtils.equals(group, resources.getString(R.string.category_group_reading))) {
            return resources.getInteger(R.integer.rule_group_id_reading);
        } else if (TextUtils.equals(group, resources.getString(R.string.category_group_school))) {
            return resources.getInteger(R.integer.rule_group_id_school);
        } else if (TextUtils.equals(group, resources.getString(R.string.category_group_social))) {
            return resources.getInteger(R.integer.rule_group_id_social);
        } else if (TextUtils.equals(group, resources.getString(R.string.category_group_other))) {
            return resources.getInteger(R.integer.rule_group_id_other);
        } else {
            // A null group, or any string other than the six group titles, maps to the rule_id_all
            // value.
            return resources.getInteger(R.integer.rule_id_all);
        }
    }

    /**
     * Returns title of App Group for given rule id
     *
     * @param context       the context
     * @param id            the id of the rule to return Category.group for
     * @return              the title of Category aka App Group,
     *                      retrieved as Category.group from internal db
     */
    public static String getGroupTitle(Context context, long id) {
        // This is the inverse of getGroupRuleId for the six group ids only. The all id and any
        // other id return null.
        Resources resources = context.getResources();

        if (id == resources.getInteger(R.integer.rule_group_id_games)) {
            return resources.getString(R.string.category_group_games);
        } else if (id == resources.getInteger(R.integer.rule_group_id_multimedia)) {
            return resources.getString(R.string.category_group_multimedia);
        } else if (id == resources.getInteger(R.integer.rule_group_id_reading)) {
            return resources.getString(R.string.category_group_reading);
        } else if (id == resources.getInteger(R.integer.rule_group_id_school) ) {
            return resources.getString(R.string.category_group_school);
        } else if (id == resources.getInteger(R.integer.rule_group_id_social)) {
            return resources.getString(R.string.category_group_social);
        } else if (id == resources.getInteger(R.integer.rule_group_id_other)) {
            return resources.getString(R.string.category_group_other);
        } else {
            return null;
        }
    }

    /**
     * Return corresponding activity title
     *
     * @param action the action id from internal db
     * @return the corresponding resource string id
     */
    public static int getActionTitleResId(String action) {
        // A switch on a String throws NullPointerException for a null action, so callers must pass
        // a non-null value. Matching is exact and case-sensitive: "l" is not "L" and falls to
        // no_activity.
        switch (action) {
            case "L":
                return R.string.parent_action_leave;
            case "V":
                return R.string.parent_action_view;
            case "U":
                return R.string.parent_action_upload;
            case "E":
                return R.string.parent_action_enter;
            default:
                return R.string.no_activity;
        }
    }

    /**
     * Return corresponding app group icon resource from App Group title string
     *
     * @param context       the context
     * @param group         the application group title from internal App Categories,
     *                      retrieved as Category.group from internal db
     * @return              the corresponding App Group icon resource id
     */
    public static int getGroupIconRes(Context context, String group) {
        Resources resources = context.getResources();

        if (TextUtils.equals(group, resources.getString(R.string.category_group_games))) {
            return R.drawable.parent_ic_games;
        } else if (TextUtils.equals(group, resources.getString(R.string.category_group_multimedia))) {
            return R.drawable.parent_ic_multimedia;
        } else if (TextUtils.equals(group, resources.getString(R.string.category_group_reading))) {
            return R.drawable.parent_ic_reading;
        } else if (TextUtils.equals(group, resources.getString(R.string.category_group_school))) {
            return R.drawable.parent_ic_school;
        } else if (TextUtils.equals(group, resources.getString(R.string.category_group_social))) {
            return R.drawable.parent_ic_social;
        } else if (TextUtils.equals(group, resources.getString(R.string.category_group_other))) {
            return R.drawable.parent_ic_other;
        } else {
            return R.drawable.parent_ic_categories;
        }
    }

    /**
     * Return corresponding app group title from App Group Category.group string
     *
     * @param context       the context
     * @param           group the application group title from internal App Categories,
     *                      retrieved as Category.group from internal db
     * @return          the corresponding App Group title to display from app
     */
    public static String getAppsGroupTitle(Context context, String group) {
        return context.getString(getAppsGroupTitleResId(context,  group));
    }

    /**
     * Return corresponding app group title resource id from App Group Category.group string
     *
     * @param context   the context
     * @param           group the application group title from internal App Categories,
     *                      retrieved as Category.group from internal db
     * @return          the corresponding App Group title resource id
     */
    public static int getAppsGroupTitleResId(Context context, String group) {
        Resources resources = context.getResources();
        if (TextUtils.equals(group, resources.getString(R.string.category_group_games))) {
            return R.string.parent_apps_title_games;
        } else if (TextUtils.equals(group, resources.getString(R.string.category_group_multimedia))) {
            return R.string.parent_apps_title_multimedia;
        } else if (TextUtils.equals(group, resources.getString(R.string.category_group_reading))) {
            return R.string.parent_apps_title_reading;
        } else if (TextUtils.equals(group, resources.getString(R.string.category_group_school))) {
            return R.string.parent_apps_title_school;
        } else if (TextUtils.equals(group, resources.getString(R.string.category_group_social))) {
            return R.string.parent_apps_title_social;
        } else if (TextUtils.equals(group, resources.getString(R.string.category_group_other))) {
            return R.string.parent_apps_title_other;
        } else {
            return R.string.parent_rules_title_unknown;
        }
    }

    /**
     * Return corresponding category tab name from tab id
     *
     * @param context   the context
     * @param id        the tab id
     * @return          the tab name
     */
    public static String getCategoryTabName(Context context, long id) {
        Resources resources = context.getResources();

        // Unknown ids, including any "all" id, get "AllTab".
        if (id == resources.getInteger(R.integer.category_id_recent)) {
            return "RecentTab";
        } else if (id == resources.getInteger(R.integer.category_id_rules)) {
            return "RulesTab";
        } else {
            return "AllTab";
        }
    }

    /**
     * Return corresponding apps mode title from mode id
     *
     * @param context   the context
     * @param id        the mode id
     * @return          the mode title
     */
    public static String getModeTitle(Context context, long id) {
        return context.getString(getModeTitleResId(context, id));
    }

    /**
     * Return corresponding apps mode title resource id from mode id
     *
     * @param context   the context
     * @param id        the mode id
     * @return          the mode title resource id
     */
    public static int getModeTitleResId(Context context, long id) {
        Resources resources = context.getResources();

        // Any id other than mode_id_black, including unknown ids, is titled as white mode.
        if (id == resources.getInteger(R.integer.mode_id_white)) {
            return R.string.parent_apps_mode_title_white;
        } else if (id == resources.getInteger(R.integer.mode_id_black)) {
            return R.string.parent_apps_mode_title_black;
        } else {
            return R.string.parent_apps_mode_title_white;
        }
    }

    /**
     * Return battery icon resource from battery percent
     *
     * @param batteryPercent    the battery reported from device
     * @return                  the corresponding battery icon resource id for given battery value,
     * 100 icon in case of input param out of range
     */
    public static int getBatteryIconRes(byte batteryPercent) {
        // The byte argument is signed, so inputs run from -128 to 127. Any value at or below 10,
        // negatives included, becomes the 10 icon, and 81 to 127 become the 100 icon. For example,
        // -5 gives the 10 icon and 55 gives the 60 icon.
        byte batteryLevel = roundBatteryLevel(batteryPercent);

        return getBatteryIconResForLevel(batteryLevel);
    }

    /**
     * Return battery icon resource from battery level
     * (one of the discrete values 10, 20, 40, 60, 80 and 100)
     *
     * @param batteryLevel  the battery reported from device
     * @return              the corresponding battery icon resource id for given battery value,
     * 100 icon in case of input param out of range
     */
    public static int getBatteryIconResForLevel(byte batteryLevel) {
        // Only the exact values 10, 20, 40, 60, 80 and 100 get their own icon. Anything else falls
        // to the 100 icon, so an unrounded 30 or 5 shows full battery. Pass values through
        // roundBatteryLevel first, as getBatteryIconRes does.
        switch (batteryLevel) {
            case 10:
                return R.drawable.parent_im_dashboard_battery_10;
            case 20:
                return R.drawable.parent_im_dashboard_battery_20;
            case 40:
                return R.drawable.parent_im_dashboard_battery_40;
            case 60:
                return R.drawable.parent_im_dashboard_battery_60;
            case 80:
                return R.drawable.parent_im_dashboard_battery_80;
            case 100:
            default:
                return R.drawable.parent_im_dashboard_battery_100;
        }
    }

    /**
     * Rounds battery level to discrete values 10,20,40,60,80 and 100 (in percents)
     *
     * @param batteryPercent    the value to round
     * @return                  the rounded value
     */
    public static byte roundBatteryLevel(byte batteryPercent) {
        // simply round battery level to dimensions icons represent
        if (batteryPercent <= 10){
            // Each upper bound is inclusive and rounds up to the next step: 10 gives 10, 11 gives
            // 20, 21 gives 40 and 41 gives 60. There is no 30 or 50 step, so the bands above 20
            // are twice as wide as the first two.
            return 10;
        } else if (batteryPercent <= 20) {
            return 20;
        } else if (batteryPercent <= 40) {
            return 40;
        } else if (batteryPercent <= 60) {
            return 60;
        } else if (batteryPercent <= 80) {
            return 80;
        } else {
            return 100;
        }
    }

    /**
     * Return corresponding calls mode title from mode id
     *
     * @param context   the context
     * @param id        the mode id
     * @return          the mode name
     */
    public static String getCallsModeTitle(Context context, long id) {
        return context.getString(getCallsModeTitleResId(context, id));
    }

    /**
     * Return corresponding calls mode resource title id from mode id
     *
     * @param context   the context
     * @param id        the mode id
     * @return          the mode title resource id
     */
    public static int getCallsModeTitleResId(Context context, long id) {
        Resources resources = context.getResources();

        // This shares the mode_id_white and mode_id_black resources with getModeTitleResId. Any
        // other id is titled as a white list.
        if (id == resources.getInteger(R.integer.mode_id_white)) {
            return R.string.parent_calls_rules_title_white_list;
        } else if (id == resources.getInteger(R.integer.mode_id_black)) {
            return R.string.parent_calls_rules_title_black_list;
        } else {
            return R.string.parent_calls_rules_title_white_list;
        }
    }

    /**
     * Find category id for category with specified name
     *
     * @param name the name to find id for
     * @param categories   the list of categories to search in
     * @return the Id of Category which has category name equal as input param `name`,
     * null if no Category with such name found in given categories list
     */
    public static Long findCategoryIdByName(String name, List<Category> categories) {
        if (!LibraryHelper.isCollectionEmpty(categories)) {
            for (Category appCategory : categories) {
                // This compares the name with the category's group field, not with any other name
                // field, and returns the id of the first category in that group. Every group must
                // be non-null, because equals is called on it. A null name never matches and
                // yields null.
                if (appCategory.group.equals(name)) {
                    return appCategory.id;
                }
            }
        }

        return null;
    }

    /**
     * Returns corresponding EventType when viewing chat with passed id
     *
     * @param context   the context
     * @param id        the id of chat
     * @return          the corresponding EventType to create event for
     */
    public static GenericApiEvent.EventType getChatEventType(Context context, long id) {
        Resources resources = context.getResources();

        // Only the eight chat ids get a dedicated event type. The social ids for vk, youtube and
        // instagram, which have their own icon and title elsewhere, fall to the generic
        // ProfileSocialChat here.
        if (id == resources.getInteger(R.integer.chat_id_whatsapp)){
            return GenericApiEvent.EventType.ProfileSocialChatWhatsApp;
        } else if (id == resources.getInteger(R.integer.chat_id_facebook_messenger)) {
            return GenericApiEvent.EventType.ProfileSocialChatFacebookMessenger;
        } else if (id == resources.getInteger(R.integer.chat_id_instagram)) {
            return GenericApiEvent.EventType.ProfileSocialChatInstagram;
        } else if (id == resources.getInteger(R.integer.chat_id_snapchat)) {
            return GenericApiEvent.EventType.ProfileSocialChatSnapchat;
        } else if (id == resources.getInteger(R.integer.chat_id_skype)) {
            return GenericApiEvent.EventType.ProfileSocialChatSkype;
        } else if (id == resources.getInteger(R.integer.chat_id_kik)) {
            return GenericApiEvent.EventType.ProfileSocialChatKik;
        } else if (id == resources.getInteger(R.integer.chat_id_viber)) {
            return GenericApiEvent.EventType.ProfileSocialChatViber;
        } else if (id == resources.getInteger(R.integer.chat_id_discord)) {
            return GenericApiEvent.EventType.ProfileSocialChatDiscord;
        } else {
            return GenericApiEvent.EventType.ProfileSocialChat;
        }
    }

    /**
     * Return geo icon from geo type
     * @param context   the context to get drawable
     * @param geo       the geo area type to get icon for
     * @return the icon drawable for geo icon
     */
    public static Drawable getGeoDrawable(Context context, String geo) {
        // The resource id from getGeoIconRes is never 0, because it always falls back to the music
        // icon. This only loads that id as a Drawable through the context.
        return ContextCompat.getDrawable(context, getGeoIconRes(context, geo));
    }

    /**
     * Return geo icon resource id from geo type
     * @param context   the context to get drawable
     * @param geo       the geo area type to get icon for
     * @return the icon drawable resource id of geo icon
     */
    public static int getGeoIconRes(Context context, String geo) {
        // Matching is case-insensitive, so "Home" and "HOME" both give the home icon. A null or
        // unrecognised type, like "music", gives the music icon.
        if (geo != null) {
            if (geo.equalsIgnoreCase("music")) {
                return R.drawable.parent_ic_geo_glyph_music_default;
            } else if (geo.equalsIgnoreCase("yard")) {
                return R.drawable.parent_ic_geo_glyph_yard_default;
            } else if (geo.equalsIgnoreCase("bear")) {
                return R.drawable.parent_ic_geo_glyph_bear_default;
            } else if (geo.equalsIgnoreCase("school")) {
                return R.drawable.parent_ic_geo_glyph_school_default;
            } else if (geo.equalsIgnoreCase("home")) {
                return R.drawable.parent_ic_geo_glyph_home_default;
            } else if (geo.equalsIgnoreCase("bank")) {
                return R.drawable.parent_ic_geo_glyph_bank_default;
            } else if (geo.equalsIgnoreCase("airport")) {
                return R.drawable.parent_ic_geo_glyph_airport_default;
            } else if (geo.equalsIgnoreCase("cinema")) {
                return R.drawable.parent_ic_geo_glyph_cinema_default;
            } else if (geo.equalsIgnoreCase("road")) {
                return R.drawable.parent_ic_geo_glyph_road_default;
            } else if (geo.equalsIgnoreCase("shop")) {
                return R.drawable.parent_ic_geo_glyph_shop_default;
            } else if (geo.equalsIgnoreCase("park")) {
                return R.drawable.parent_ic_geo_glyph_park_default;
            }
        }

        return R.drawable.parent_ic_geo_glyph_music_default;
    }

    /**
     * Return corresponding geo area title from id
     *
     * @param context   the context
     * @param id        the geo area id
     * @return          the corresponding geo area title string
     */
    public static String getGeoTitle(Context context, long id) {
        return context.getString(getGeoTitleResId(context, id));
    }

    /**
     * Return corresponding geo area title res id from id
     *
     * @param context   the context
     * @param id        the geo area id
     * @return the corresponding geo area title res id
     */
    public static int getGeoTitleResId(Context context, long id) {
        Resources resources = context.getResources();

        // Unknown ids show the map title, the same as geo_id_map.
        if (id == resources.getInteger(R.integer.geo_id_map)) {
            return R.string.parent_geo_title_map;
        } else if (id == resources.getInteger(R.integer.geo_id_geo_rules)) {
            return R.string.parent_geo_title_geozones;
        } else if (id == resources.getInteger(R.integer.geo_id_history)) {
            return R.string.parent_geo_title_history;
        } else {
            return R.string.parent_geo_title_map;
        }
    }

    /**
     * Return corresponding icon for remote device representation in app
     *
     * @param type    the remote device type
     * @return      the corresponding device icon res id
     */
    public static int getDeviceIconRes(String type) {
        // Matching is exact and case-sensitive, with the mixed casing shown: "iOS" matches, but
        // "IOS" or "android" get the unknown device icon. A null type also gets the unknown icon.
        if (TextUtils.equals(type, "ANDROID")) {
            return R.drawable.parent_im_dashboard_device_android;
        } else if (TextUtils.equals(type, "iOS")) {
            return R.drawable.parent_im_dashboard_device_ios;
        } else if (TextUtils.equals(type, "WINDOWS")) {
            return R.drawable.parent_im_dashboard_device_windows;
        } else {
            return R.drawable.parent_im_dashboard_device_unknown;
        }
    }

    /**
     * Return corresponding rule category icon from rule category id (for categories screen)
     *
     * @param context   the context
     * @param id        the rule category id
     * @return          the corresponding rule category icon res id
     */
    public static int getRuleIconRes(Context context, long id) {
        Resources resources = context.getResources();

        // Only these nine ids have their own icon. rule_id_categories uses the time limits icon,
        // and rule_id_calls, which has a title in getRuleCategoryTitleResId, gets the all icon
        // here.
        if (id == resources.getInteger(R.integer.rule_group_id_games)) {
            return R.drawable.parent_ic_games_alt;
        } else if (id == resources.getInteger(R.integer.rule_group_id_multimedia)) {
            return R.drawable.parent_ic_multimedia_alt;
        } else if (id == resources.getInteger(R.integer.rule_group_id_reading)) {
            return R.drawable.parent_ic_reading_alt;
        } else if (id == resources.getInteger(R.integer.rule_group_id_school)) {
            return R.drawable.parent_ic_school_alt;
        } else if (id == resources.getInteger(R.integer.rule_group_id_social)) {
            return R.drawable.parent_ic_social_alt;
        } else if (id == resources.getInteger(R.integer.rule_group_id_other)) {
            return R.drawable.parent_ic_other_alt;
        } else if (id == resources.getInteger(R.integer.rule_id_internet)) {
            return R.drawable.parent_ic_internet_alt;
        } else if (id == resources.getInteger(R.integer.rule_id_apps)) {
            return R.drawable.parent_ic_apps_alt;
        } else if (id == resources.getInteger(R.integer.rule_id_categories)) {
            return R.drawable.parent_ic_time_limits_alt;
        } else {
            return R.drawable.parent_ic_all_alt;
        }
    }
}
