/*
 * Notification channel IDs and one notification ID for location updates.
 */
package com.valtero.constant;

public class NotificationConstants {

    public static final String CHAT_CHANNEL_ID = "Chat";
    public static final String LOCATION_CHANNEL_ID = "Update Location";
    public static final String BROADCAST_CHANNEL_ID = "Broadcast";
    public static final String MISSION_CHANNEL_ID = "Mission";

    /**
     * The ID is fixed, so posting again with it replaces the earlier notification rather than
     * adding a new one.
     */
    public static final int LOCATION_NOTIFICATION_ID = 0xf710;

}
