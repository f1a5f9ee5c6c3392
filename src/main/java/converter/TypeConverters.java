package converter;

import com.google.gson.Gson;

/**
 * Room type converter of the news DAO: list and statistics columns are stored as JSON text
 * written and read with this converter's Gson.
 */
public final class TypeConverters {
    public Gson jsonConverter;
}
