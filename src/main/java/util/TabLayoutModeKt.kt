package util

import com.google.android.material.tabs.TabLayout

/** Up to three tabs share the width; more tabs scroll. */
fun TabLayout.setupTabLayoutMode() {
    tabMode = if (tabCount > 3) TabLayout.MODE_SCROLLABLE else TabLayout.MODE_FIXED
}
