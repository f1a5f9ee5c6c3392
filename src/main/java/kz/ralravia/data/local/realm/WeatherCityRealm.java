package kz.ralravia.data.local.realm;

import io.realm.RealmObject;

/**
 * Realm model for a weather city; no primary key (DatabaseHelper.addCity creates it without one).
 */
public class WeatherCityRealm extends RealmObject {
    private long id;
    private String title;

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
