/*
 * Weather city item whose natural order is its title's String order, used to sort city lists.
 */
package kz.ralravia.data.model.weather;

import androidx.annotation.NonNull;

import kz.ralravia.data.model.BaseItem;

public class WeatherCity extends BaseItem implements Comparable<WeatherCity>{

    @Override
    public int compareTo(@NonNull WeatherCity o) {
        return this.getTitle().compareTo(o.getTitle());
    }
}
