/*
 * Lists other apps read from the database's cross-app table and opens a tapped one's store page.
 * init keeps the context and publishes the app list through games. submitList copies a list into
 * shown and hands its names to the adapter, so a row index picks the same AppInfo in both.
 */
package viewmodel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.seltavik.ld.dict.data.DictionaryDatabase;
import com.seltavik.ld.dict.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The developer's other games (the apps stored by the cross-app sync); a tap opens the game's
 * store page.
 */
public class MoreGamesViewModel extends ViewModel {

    private final MutableLiveData<List<AppInfo>> games = new MutableLiveData<>();
    private final ArrayList<AppInfo> shown = new ArrayList<>();
    private final NameListAdapter adapter = new NameListAdapter(this::onGameClicked);
    /**
     * Set by init; until then every tap is ignored.
     */
    private Context context;

    public void init(Context context) {
        this.context = context;
        games.setValue(DictionaryDatabase.getInstance().getCrossApps());
    }

    public LiveData<List<AppInfo>> getGames() {
        return games;
    }

    public void submitList(List<AppInfo> list) {
        shown.clear();
        shown.addAll(list);
        ArrayList<String> names = new ArrayList<>();
        for (AppInfo app : list) {
            names.add(app.getAppName());
        }
        adapter.setNames(names);
    }

    public NameListAdapter getAdapter() {
        return adapter;
    }

    private void onGameClicked(int position) {
        if (position < 0 || context == null) {
            return;
        }
        // The store URL goes out as a view intent, so whichever installed app handles that link
        // takes over.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shown.get(position).getStoreUrl())));
    }
}
