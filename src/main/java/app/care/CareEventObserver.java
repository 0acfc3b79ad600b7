/*
 * Reloads the care status on the fragment it was built with each time it receives an event.
 */
package app.care;

import events.EventObserver;
import events.SCMEvent;

public final class CareEventObserver extends EventObserver {
   final CareFragment fragment;

   CareEventObserver(CareFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onEvent(SCMEvent event) {
      CareFragment.access$reloadCareStatus(this.fragment);
   }
}
