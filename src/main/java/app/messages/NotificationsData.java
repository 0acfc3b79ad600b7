/*
 * Holds one list of notifications together with its total and unread counts, with value equality
 * over all three fields.
 */
package app.messages;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationsData {
   private final List<Notification> notifications;
   private final long totalCount;
   private final long totalUnreadCount;

   public NotificationsData(List<Notification> notifications, long totalCount, long totalUnreadCount) {
      Intrinsics.checkNotNullParameter(notifications, "notifications");
      this.notifications = notifications;
      this.totalCount = totalCount;
      this.totalUnreadCount = totalUnreadCount;
   }

   public final List<Notification> getNotifications() {
      return this.notifications;
   }

   public final long getTotalCount() {
      return this.totalCount;
   }

   public final long getTotalUnreadCount() {
      return this.totalUnreadCount;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof NotificationsData)) {
         return false;
      } else {
         NotificationsData data = (NotificationsData)other;
         // List.equals compares the elements with Notification.equals, which Notification does not
         // override. Two instances are therefore equal only when they hold the same Notification
         // objects in the same order.
         if (!Intrinsics.areEqual(this.notifications, data.notifications)) {
            return false;
         } else if (this.totalCount != data.totalCount) {
            return false;
         } else {
            return this.totalUnreadCount == data.totalUnreadCount;
         }
      }
   }

   @Override
   public int hashCode() {
      int listHash = this.notifications.hashCode();
      int countHash = Long.hashCode(this.totalCount);
      // Example: an empty list (hash 1), totalCount 3 and totalUnreadCount 2 give (1*31+3)*31+2 =
      // 1056. Long.hashCode of a small non-negative value equals the value.
      return (listHash * 31 + countHash) * 31 + Long.hashCode(this.totalUnreadCount);
   }

   @Override
   public String toString() {
      List notifications = this.notifications;
      long totalCount = this.totalCount;
      long totalUnreadCount = this.totalUnreadCount;
      StringBuilder builder = new StringBuilder();
      builder.append("NotificationsData(notifications=");
      builder.append(notifications);
      builder.append(", totalCount=");
      builder.append(totalCount);
      builder.append(", totalUnreadCount=");
      builder.append(totalUnreadCount);
      builder.append(")");
      return builder.toString();
   }
}
