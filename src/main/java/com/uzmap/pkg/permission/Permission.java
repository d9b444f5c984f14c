/*
 * Lists Android runtime permissions as shared Permission constants, each pairing a permission name
 * with a Chinese display label and an English category string. A static block registers every
 * constant in an insertion-ordered map keyed by permission name. The static lookups search that
 * map by exact name or by category, or build a space-padded string of labels. Two pairs of
 * constants share a permission name, so the map holds only the later constant of each pair, and
 * that shapes what every lookup returns. getLabel switches between the Chinese label and the
 * category according to PermissionLocale.
 */
package com.uzmap.pkg.permission;

import com.uzmap.pkg.common.permission.support.ArrayUtils;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public class Permission {

    /**
     * Constants in one category carry the same label, so joinLabels shows one word for each group.
     */
    public static Permission readCalendar = new Permission(
            "android.permission.READ_CALENDAR", "日历", "calendar");
    public static Permission writeCalendar = new Permission(
            "android.permission.WRITE_CALENDAR", "日历", "calendar");

    public static Permission camera = new Permission(
            "android.permission.CAMERA", "相机", "camera");

    public static Permission readContacts = new Permission(
            "android.permission.READ_CONTACTS", "通讯录", "contacts");
    public static Permission writeContacts = new Permission(
            "android.permission.WRITE_CONTACTS", "通讯录", "contacts");
    public static Permission getAccounts = new Permission(
            "android.permission.GET_ACCOUNTS", "通讯录", "contacts");

    public static Permission fineLocation = new Permission(
            "android.permission.ACCESS_FINE_LOCATION", "位置信息", "location");
    public static Permission coarseLocation = new Permission(
            "android.permission.ACCESS_COARSE_LOCATION", "位置信息", "location");
    /**
     * Reuses the fine-location permission name with its own category, so in the map it replaces
     * fineLocation.
     */
    public static Permission backgroundLocation = new Permission(
            "android.permission.ACCESS_FINE_LOCATION", "位置信息", "locationAlways");

    public static Permission recordAudio = new Permission(
            "android.permission.RECORD_AUDIO", "麦克风", "microphone");

    public static Permission readPhoneState = new Permission(
            "android.permission.READ_PHONE_STATE", "电话", "phone");
    public static Permission callPhone = new Permission(
            "android.permission.CALL_PHONE", "电话", "phone");
    public static Permission readCallLog = new Permission(
            "android.permission.READ_CALL_LOG", "电话", "phone");
    public static Permission writeCallLog = new Permission(
            "android.permission.WRITE_CALL_LOG", "电话", "phone");
    public static Permission useSip = new Permission(
            "android.permission.USE_SIP", "电话", "phone");
    public static Permission processOutgoingCalls = new Permission(
            "android.permission.PROCESS_OUTGOING_CALLS", "电话", "phone");
    public static Permission addVoicemail = new Permission(
            "com.android.voicemail.permission.ADD_VOICEMAIL", "电话", "phone");

    public static Permission bodySensors = new Permission(
            "android.permission.BODY_SENSORS", "身体传感器", "sensor");

    public static Permission sendSms = new Permission(
            "android.permission.SEND_SMS", "短信", "sms");
    public static Permission receiveSms = new Permission(
            "android.permission.RECEIVE_SMS", "短信", "sms");
    public static Permission readSms = new Permission(
            "android.permission.READ_SMS", "短信", "sms");
    public static Permission receiveWapPush = new Permission(
            "android.permission.RECEIVE_WAP_PUSH", "短信", "sms");
    public static Permission receiveMms = new Permission(
            "android.permission.RECEIVE_MMS", "短信", "sms");

    public static Permission readExternalStorage = new Permission(
            "android.permission.READ_EXTERNAL_STORAGE", "存储空间", "storage");
    public static Permission writeExternalStorage = new Permission(
            "android.permission.WRITE_EXTERNAL_STORAGE", "存储空间", "storage");
    /**
     * Shares the read-storage permission name, so in the map it replaces readExternalStorage.
     */
    public static Permission readPhotos = new Permission(
            "android.permission.READ_EXTERNAL_STORAGE", "存储空间", "photos");

    public static Permission postNotification = new Permission(
            "OP_POST_NOTIFICATION", "状态栏通知", "notification");

    /**
     * Keyed by permission name; a later entry with the same name replaces the earlier one.
     */
    private static final LinkedHashMap<String, Permission> permissionMap =
            new LinkedHashMap<String, Permission>();

    static {
        // Registration order sets the iteration order for findCategory and findByCategory.
        // Replacing an existing key keeps that key's first position, so ACCESS_FINE_LOCATION stays
        // before ACCESS_COARSE_LOCATION but now maps to backgroundLocation.
        permissionMap.put(readCalendar.getPermission(), readCalendar);
        permissionMap.put(writeCalendar.getPermission(), writeCalendar);

        permissionMap.put(camera.getPermission(), camera);

        permissionMap.put(readContacts.getPermission(), readContacts);
        permissionMap.put(writeContacts.getPermission(), writeContacts);
        permissionMap.put(getAccounts.getPermission(), getAccounts);

        permissionMap.put(fineLocation.getPermission(), fineLocation);
        permissionMap.put(coarseLocation.getPermission(), coarseLocation);
        permissionMap.put(backgroundLocation.getPermission(), backgroundLocation);

        permissionMap.put(recordAudio.getPermission(), recordAudio);

        permissionMap.put(readPhoneState.getPermission(), readPhoneState);
        permissionMap.put(callPhone.getPermission(), callPhone);
        permissionMap.put(readCallLog.getPermission(), readCallLog);
        permissionMap.put(writeCallLog.getPermission(), writeCallLog);
        permissionMap.put(useSip.getPermission(), useSip);
        permissionMap.put(processOutgoingCalls.getPermission(), processOutgoingCalls);
        permissionMap.put(addVoicemail.getPermission(), addVoicemail);

        permissionMap.put(bodySensors.getPermission(), bodySensors);

        permissionMap.put(sendSms.getPermission(), sendSms);
        permissionMap.put(receiveSms.getPermission(), receiveSms);
        permissionMap.put(readSms.getPermission(), readSms);
        permissionMap.put(receiveWapPush.getPermission(), receiveWapPush);
        permissionMap.put(receiveMms.getPermission(), receiveMms);

        permissionMap.put(readExternalStorage.getPermission(), readExternalStorage);
        permissionMap.put(writeExternalStorage.getPermission(), writeExternalStorage);
        permissionMap.put(readPhotos.getPermission(), readPhotos);

        permissionMap.put(postNotification.getPermission(), postNotification);
    }

    /**
     * Scans the values one by one, which gives the same result as findByPermission followed by
     * getCategory. For example, ACCESS_FINE_LOCATION yields locationAlways and
     * READ_EXTERNAL_STORAGE yields photos; null or an unknown name yields null.
     */
    public static String findCategory(String permission) {
        if (permission != null) {
            Collection<Permission> perms = permissionMap.values();
            for (Permission p : perms) {
                if (p.getPermission().equals(permission)) {
                    return p.getCategory();
                }
            }
        }
        return null;
    }

    /**
     * Wraps each distinct label in one space on each side. In a non-Chinese locale, camera
     * followed by recordAudio gives " camera  microphone ". Unknown names are skipped, and an
     * empty list gives an empty string.
     */
    public static String joinLabels(final List<String> permissions) {
        String labels = "";
        for (String permission : permissions) {
            Permission p = findByPermission(permission);
            if (p == null) {
                continue;
            }
            String label = p.getLabel();
            // Duplicates are found by a substring check on the string built so far, so permissions
            // from one group add their label once.
            if (!labels.contains(label)) {
                labels += " ";
                labels += label;
                labels += " ";
            }
        }
        return labels;
    }

    public static String joinLabels(final String... permissions) {
        // Turns the varargs into a list with ArrayUtils and delegates to the list form.
        return joinLabels(ArrayUtils.toList(permissions));
    }

    public static Permission findByPermission(String permission) {
        // Exact-name lookup that returns null for names not registered in the static block.
        return permissionMap.get(permission);
    }

    /**
     * Returns the first registered constant with that category, in map order. calendar gives
     * readCalendar; location gives coarseLocation, because the fine-location slot now holds
     * backgroundLocation; storage gives writeExternalStorage.
     */
    public static Permission findByCategory(String category) {
        if (category != null) {
            Collection<Permission> perms = permissionMap.values();
            for (Permission p : perms) {
                if (p.getCategory().equals(category)) {
                    return p;
                }
            }
        }
        return null;
    }

    private final String permissionName;

    private final String label;

    private final String category;

    /**
     * Instances built through this constructor are not added to the map, so the static lookups
     * never return them.
     */
    public Permission(String permissionName, String label, String category) {
        this.permissionName = permissionName;
        this.label = label;
        this.category = category;
    }

    public String getPermission() {
        return permissionName;
    }

    public String getLabel() {
        // A Chinese locale shows the stored label; any other locale shows the category string,
        // which doubles as the English text.
        return PermissionLocale.isChinese() ? label : category;
    }

    public String getCategory() {
        return category;
    }

    @Override
    public String toString() {
        // Always uses the stored Chinese label regardless of locale, unlike getLabel.
        return label + "|" + permissionName;
    }

}
