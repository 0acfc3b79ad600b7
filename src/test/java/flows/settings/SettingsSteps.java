package flows.settings;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import java.util.List;

import app.modules.ModuleInfo;
import app.util.ModuleMenu;

/** Signs pat.doe in from the app's start and opens an entry of the dashboard's More menu, as a user taps it. */
final class SettingsSteps {
    /** Signs pat.doe in from the app's start. */
    static AppRunner signIn() throws Exception {
        return new AppRunner().signIn("pat.doe", "Sunny#2024");
    }

    static AppRunner more(String moduleId) throws Exception {
        AppRunner app = signIn();
        app.tap("More");
        List<ModuleInfo> modules = ModuleMenu.getProfileModules();
        for (int i = 0; i < modules.size(); i++) {
            if (modules.get(i).getModuleId().equals(moduleId)) {
                ((RecyclerView) app.current.findViewById(R.id.rvMenu)).findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        return app.settle();
    }
}
