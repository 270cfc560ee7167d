package app.data;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.dao.PanchangInfoDao;
import lanvomex.common.data.LanvomexDatabase;

/**
 * Holds the DAO of the app's one Room database; its lookups must run off the main thread.
 */
public class LanvomexViewModel extends AndroidViewModel {
    public final PanchangInfoDao dataSource;

    public LanvomexViewModel(Application application) {
        super(application);
        dataSource = LanvomexDatabase.get(application).lanvomexInfoDao();
    }
}
