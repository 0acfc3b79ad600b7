/*
 * Five message kinds declared as plain enum constants, with no fields.
 */
package app.messages;

public enum MessageType {
   OUTAGE,
   PREFERENCE,
   CSP,
   DNP,
   SERVICE
}
