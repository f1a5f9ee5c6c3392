/*
 * Writes UserDataModel and MainNewsModel entities into their Room tables. Room's
 * EntityInsertionAdapter compiles the SQL from createQuery. For each entity passed to an insert
 * call, it calls bind to fill the placeholders and then runs the insert. Nested objects and lists
 * are stored as JSON text made by the Gson held in the owning DaoProvider's converters slot, so
 * that provider must have been built from the database. Booleans are stored as 0 or 1, and
 * nullable values as SQL NULL.
 */
package data.db;

import androidx.room.EntityInsertionAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;


import converter.TypeConverters;

import java.util.List;

import kz.lorvenia.tengrinewskotlin.data.database.main.AppDatabase_Impl;
import kz.lorvenia.tengrinewskotlin.data.model.Author;
import kz.lorvenia.tengrinewskotlin.data.model.Link;
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel;
import kz.lorvenia.tengrinewskotlin.data.model.Statistics;
import kz.lorvenia.tengrinewskotlin.data.model.UserDataModel;


/* Insert adapter shared by two tables: kind 0 writes `user_data`, any other kind writes `main_news`. */
public final class ModelInsertAdapter extends EntityInsertionAdapter<Object> {
    /**
     * Selects the table: 0 means user_data and every other value means main_news. Both createQuery and
     * bind switch on it, so they always agree on the table.
     */
    public final int kind;
    /**
     * Source of the shared TypeConverters. It is read on every bind rather than copied at
     * construction, so the converters slot only has to be filled before the first insert.
     */
    public final DaoProvider provider;

    public ModelInsertAdapter(DaoProvider provider, AppDatabase_Impl database, int kind) {
        // Passes the database to the base class, which uses it to compile the statement from
        // createQuery and reuse it across inserts.
        super(database);
        this.kind = kind;
        this.provider = provider;
    }

    /**
     * The column list and the placeholder count must stay in step with the bind positions in bind: 16
     * for user_data and 24 for main_news. OR REPLACE makes a row whose key conflicts with an
     * existing one overwrite it instead of failing.
     */
    @Override
    protected final String createQuery() {
        // Room calls this when it compiles the statement. Because kind is final, one adapter
        // produces the same table's query for its whole life.
        switch (kind) {
            case 0:
                return "INSERT OR REPLACE INTO `user_data` (`id`,`avatar`,`birthday`,`black_list`,`city`,`country`,`created_at`,`email`,`first_name`,`last_name`,`name`,`nickname`,`phone_confirmed`,`statistics`,`status`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `main_news` (`id`,`author`,`comments_count`,`date_string`,`date`,`photo_icon`,`video_icon`,`fixed`,`link`,`links`,`photo`,`large_photo_uri`,`project`,`title`,`view_count`,`view_method`,`short_text`,`type`,`updatedAt`,`isBookmark`,`bookMarkedDate`,`isHistory`,`historyAddedDate`,`is_only_russian`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
    }

    /**
     * Binds one entity at 1-based positions that follow the column order in createQuery. o must be a
     * UserDataModel when kind is 0 and a MainNewsModel otherwise, or the cast throws
     * ClassCastException.
     */
    @Override
    protected final void bind(SupportSQLiteStatement statement, Object o) {
        // The branch is chosen by kind alone, not by the runtime type of o.
        switch (kind) {
            case 0:
                {
                    UserDataModel entity = (UserDataModel) o;
                    statement.bindLong(1, entity.getId());
                    // Each nullable string in this branch follows the same pattern: a null getter
                    // result binds SQL NULL, and anything else binds the text at that column's
                    // position.
                    if (entity.getAvatar() == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindString(2, entity.getAvatar());
                    }
                    if (entity.getBirthday() == null) {
                        statement.bindNull(3);
                    } else {
                        statement.bindString(3, entity.getBirthday());
                    }
                    // black_list here, phone_confirmed at 13 and status at 15 are bound as
                    // integers through bindLong, with no null case.
                    statement.bindLong(4, entity.getBlackList());
                    if (entity.getCity() == null) {
                        statement.bindNull(5);
                    } else {
                        statement.bindString(5, entity.getCity());
                    }
                    if (entity.getCountry() == null) {
                        statement.bindNull(6);
                    } else {
                        statement.bindString(6, entity.getCountry());
                    }
                    if (entity.getCreatedAt() == null) {
                        statement.bindNull(7);
                    } else {
                        statement.bindString(7, entity.getCreatedAt());
                    }
                    if (entity.getEmail() == null) {
                        statement.bindNull(8);
                    } else {
                        statement.bindString(8, entity.getEmail());
                    }
                    if (entity.getFirstName() == null) {
                        statement.bindNull(9);
                    } else {
                        statement.bindString(9, entity.getFirstName());
                    }
                    if (entity.getLastName() == null) {
                        statement.bindNull(10);
                    } else {
                        statement.bindString(10, entity.getLastName());
                    }
                    if (entity.getName() == null) {
                        statement.bindNull(11);
                    } else {
                        statement.bindString(11, entity.getName());
                    }
                    if (entity.getNickname() == null) {
                        statement.bindNull(12);
                    } else {
                        statement.bindString(12, entity.getNickname());
                    }
                    statement.bindLong(13, entity.getPhoneConfirmed());
                    // statistics is not a type SQLite stores directly. The provider's Gson turns
                    // it into a JSON string for position 14, and a null result binds SQL NULL. The
                    // cast needs converters to hold the TypeConverters that DaoProvider's database
                    // constructor puts there.
                    TypeConverters typeConverters = (TypeConverters) provider.converters;
                    Statistics statistics = entity.getStatistics();
                    String json = typeConverters.jsonConverter.toJson(statistics);
                    if (json == null) {
                        statement.bindNull(14);
                    } else {
                        statement.bindString(14, json);
                    }
                    statement.bindLong(15, entity.getStatus());
                    if (entity.getUpdatedAt() == null) {
                        statement.bindNull(16);
                    } else {
                        statement.bindString(16, entity.getUpdatedAt());
                    }
                    // Returning here keeps the user row from falling through into the main_news
                    // branch below.
                    return;
                }
            default:
                {
                    MainNewsModel entity = (MainNewsModel) o;
                    statement.bindLong(1, entity.getId());
                    TypeConverters typeConverters = (TypeConverters) provider.converters;
                    // The author list becomes one JSON text value at position 2, so the whole list
                    // lives in a single column of the row.
                    List<Author> author = entity.getAuthor();
                    String json = typeConverters.jsonConverter.toJson(author);
                    if (json == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindString(2, json);
                    }
                    // comments_count here, view_count at 15 and updatedAt at 19 are bound directly
                    // as integers, with no null case.
                    statement.bindLong(3, entity.getComments_count());
                    if (entity.getDateStr() == null) {
                        statement.bindNull(4);
                    } else {
                        statement.bindString(4, entity.getDateStr());
                    }
                    if (entity.getDateFull() == null) {
                        statement.bindNull(5);
                    } else {
                        statement.bindString(5, entity.getDateFull());
                    }
                    if (entity.getPhoto_icon() == null) {
                        statement.bindNull(6);
                    } else {
                        statement.bindString(6, entity.getPhoto_icon());
                    }
                    if (entity.getVideo_icon() == null) {
                        statement.bindNull(7);
                    } else {
                        statement.bindString(7, entity.getVideo_icon());
                    }
                    // fixed is stored as an integer flag: true binds 1 and false binds 0.
                    // isBookmark at 20, isHistory at 22 and is_only_russian at 24 follow the same
                    // rule. For example, a model with fixed true and isBookmark false gets 1 at
                    // position 8 and 0 at position 20.
                    statement.bindLong(8, (long) (entity.getFixed() ? 1 : 0));
                    if (entity.getLink() == null) {
                        statement.bindNull(9);
                    } else {
                        statement.bindString(9, entity.getLink());
                    }
                    // links is serialized the same way as author, through a second lookup of the
                    // same converters, and goes to position 10.
                    List<Link> links = entity.getLinks();
                    String linksJson = ((TypeConverters) provider.converters).jsonConverter.toJson(links);
                    if (linksJson == null) {
                        statement.bindNull(10);
                    } else {
                        statement.bindString(10, linksJson);
                    }
                    if (entity.getPhoto() == null) {
                        statement.bindNull(11);
                    } else {
                        statement.bindString(11, entity.getPhoto());
                    }
                    if (entity.getLarge_photo_uri() == null) {
                        statement.bindNull(12);
                    } else {
                        statement.bindString(12, entity.getLarge_photo_uri());
                    }
                    if (entity.getProject() == null) {
                        statement.bindNull(13);
                    } else {
                        statement.bindString(13, entity.getProject());
                    }
                    if (entity.getTitle() == null) {
                        statement.bindNull(14);
                    } else {
                        statement.bindString(14, entity.getTitle());
                    }
                    statement.bindLong(15, entity.getView_count());
                    if (entity.getView_method() == null) {
                        statement.bindNull(16);
                    } else {
                        statement.bindString(16, entity.getView_method());
                    }
                    if (entity.getShortText() == null) {
                        statement.bindNull(17);
                    } else {
                        statement.bindString(17, entity.getShortText());
                    }
                    if (entity.getType() == null) {
                        statement.bindNull(18);
                    } else {
                        statement.bindString(18, entity.getType());
                    }
                    statement.bindLong(19, entity.getUpdatedAt());
                    statement.bindLong(20, (long) (entity.isBookmark() ? 1 : 0));
                    // bookMarkedDate is a boxed number. Null binds SQL NULL; otherwise the value
                    // is unboxed and bound as a long. historyAddedDate at 23 works the same way.
                    if (entity.getBookMarkedDate() == null) {
                        statement.bindNull(21);
                    } else {
                        statement.bindLong(21, entity.getBookMarkedDate());
                    }
                    statement.bindLong(22, (long) (entity.isHistory() ? 1 : 0));
                    if (entity.getHistoryAddedDate() == null) {
                        statement.bindNull(23);
                    } else {
                        statement.bindLong(23, entity.getHistoryAddedDate());
                    }
                    // Position 24 is the last placeholder in the main_news query. Adding a column
                    // means adding a column name, a placeholder and a bind here.
                    statement.bindLong(24, (long) (entity.isOnlyRussian() ? 1 : 0));
                    return;
                }
        }
    }
}
