package data.db;

import A0.k;

import G0.h_2;

import converter.TypeConverters;

import java.util.List;

import kz.lorvenia.tengrinewskotlin.data.database.main.AppDatabase_Impl;
import kz.lorvenia.tengrinewskotlin.data.model.Author;
import kz.lorvenia.tengrinewskotlin.data.model.Link;
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel;
import kz.lorvenia.tengrinewskotlin.data.model.Statistics;
import kz.lorvenia.tengrinewskotlin.data.model.UserDataModel;

import o4.l_2;

/* Insert adapter shared by two tables: kind 0 writes `user_data`, any other kind writes `main_news`. */
public final class ModelInsertAdapter extends k {
    /**
     * Selects the table: 0 means user_data and every other value means main_news. Both e and i
     * switch on it, so they always agree on the table.
     */
    public final int kind;
    public final DaoProvider provider;

    public ModelInsertAdapter(DaoProvider provider, AppDatabase_Impl database, int kind) {
        this.kind = kind;
        this.provider = provider;
        super(database);
    }

    /**
     * The column list and the placeholder count must stay in step with the bind positions in i: 16
     * for user_data and 24 for main_news. OR REPLACE makes a row whose key conflicts with an
     * existing one overwrite it instead of failing.
     */
    @Override
    public final String e() {
        switch (kind) {
            case 0:
                return "INSERT OR REPLACE INTO `user_data` (`id`,`avatar`,`birthday`,`black_list`,`city`,`country`,`created_at`,`email`,`first_name`,`last_name`,`name`,`nickname`,`phone_confirmed`,`statistics`,`status`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `main_news` (`id`,`author`,`comments_count`,`date_string`,`date`,`photo_icon`,`video_icon`,`fixed`,`link`,`links`,`photo`,`large_photo_uri`,`project`,`title`,`view_count`,`view_method`,`short_text`,`type`,`updatedAt`,`isBookmark`,`bookMarkedDate`,`isHistory`,`historyAddedDate`,`is_only_russian`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
    }

    /**
     * Binds one entity at 1-based positions that follow the column order in e. o must be a
     * UserDataModel when kind is 0 and a MainNewsModel otherwise, or the cast throws
     * ClassCastException.
     */
    @Override
    public final void i(h_2 statement, Object o) {
        switch (kind) {
            case 0:
                {
                    UserDataModel entity = (UserDataModel) o;
                    // id, black_list, phone_confirmed and status are bound directly with no null
                    // branch, unlike the text columns around them.
                    statement.y(1, entity.getId());
                    if (entity.getAvatar() == null) {
                        statement.p(2);
                    } else {
                        statement.l(2, entity.getAvatar());
                    }
                    if (entity.getBirthday() == null) {
                        statement.p(3);
                    } else {
                        statement.l(3, entity.getBirthday());
                    }
                    statement.y(4, entity.getBlackList());
                    if (entity.getCity() == null) {
                        statement.p(5);
                    } else {
                        statement.l(5, entity.getCity());
                    }
                    if (entity.getCountry() == null) {
                        statement.p(6);
                    } else {
                        statement.l(6, entity.getCountry());
                    }
                    if (entity.getCreatedAt() == null) {
                        statement.p(7);
                    } else {
                        statement.l(7, entity.getCreatedAt());
                    }
                    if (entity.getEmail() == null) {
                        statement.p(8);
                    } else {
                        statement.l(8, entity.getEmail());
                    }
                    if (entity.getFirstName() == null) {
                        statement.p(9);
                    } else {
                        statement.l(9, entity.getFirstName());
                    }
                    if (entity.getLastName() == null) {
                        statement.p(10);
                    } else {
                        statement.l(10, entity.getLastName());
                    }
                    if (entity.getName() == null) {
                        statement.p(11);
                    } else {
                        statement.l(11, entity.getName());
                    }
                    if (entity.getNickname() == null) {
                        statement.p(12);
                    } else {
                        statement.l(12, entity.getNickname());
                    }
                    statement.y(13, entity.getPhoneConfirmed());
                    // Statistics is stored as JSON text from the shared converter. A null result
                    // leaves column 14 null.
                    TypeConverters typeConverters = (TypeConverters) provider.converters;
                    Statistics statistics = entity.getStatistics();
                    String json = ((l_2) typeConverters.jsonConverter).h(statistics);
                    if (json == null) {
                        statement.p(14);
                    } else {
                        statement.l(14, json);
                    }
                    statement.y(15, entity.getStatus());
                    if (entity.getUpdatedAt() == null) {
                        statement.p(16);
                    } else {
                        statement.l(16, entity.getUpdatedAt());
                    }
                    return;
                }
            default:
                {
                    MainNewsModel entity = (MainNewsModel) o;
                    statement.y(1, entity.getId());
                    TypeConverters typeConverters = (TypeConverters) provider.converters;
                    List<Author> author = entity.getAuthor();
                    // The author list is stored as JSON text in column 2. A null result stores
                    // null.
                    String json = ((l_2) typeConverters.jsonConverter).h(author);
                    if (json == null) {
                        statement.p(2);
                    } else {
                        statement.l(2, json);
                    }
                    statement.y(3, entity.getComments_count());
                    // date_string is filled from getDateStr and date from getDateFull. Keep this
                    // pairing if either getter changes.
                    if (entity.getDateStr() == null) {
                        statement.p(4);
                    } else {
                        statement.l(4, entity.getDateStr());
                    }
                    if (entity.getDateFull() == null) {
                        statement.p(5);
                    } else {
                        statement.l(5, entity.getDateFull());
                    }
                    if (entity.getPhoto_icon() == null) {
                        statement.p(6);
                    } else {
                        statement.l(6, entity.getPhoto_icon());
                    }
                    if (entity.getVideo_icon() == null) {
                        statement.p(7);
                    } else {
                        statement.l(7, entity.getVideo_icon());
                    }
                    // Booleans are stored as 1 or 0. The same applies to isBookmark, isHistory and
                    // is_only_russian below.
                    statement.y(8, (long) (entity.getFixed() ? 1 : 0));
                    if (entity.getLink() == null) {
                        statement.p(9);
                    } else {
                        statement.l(9, entity.getLink());
                    }
                    List<Link> links = entity.getLinks();
                    // links goes through the same converter as author, into column 10.
                    String linksJson = ((l_2) ((TypeConverters) provider.converters).jsonConverter).h(links);
                    if (linksJson == null) {
                        statement.p(10);
                    } else {
                        statement.l(10, linksJson);
                    }
                    if (entity.getPhoto() == null) {
                        statement.p(11);
                    } else {
                        statement.l(11, entity.getPhoto());
                    }
                    if (entity.getLarge_photo_uri() == null) {
                        statement.p(12);
                    } else {
                        statement.l(12, entity.getLarge_photo_uri());
                    }
                    if (entity.getProject() == null) {
                        statement.p(13);
                    } else {
                        statement.l(13, entity.getProject());
                    }
                    if (entity.getTitle() == null) {
                        statement.p(14);
                    } else {
                        statement.l(14, entity.getTitle());
                    }
                    statement.y(15, entity.getView_count());
                    if (entity.getView_method() == null) {
                        statement.p(16);
                    } else {
                        statement.l(16, entity.getView_method());
                    }
                    if (entity.getShortText() == null) {
                        statement.p(17);
                    } else {
                        statement.l(17, entity.getShortText());
                    }
                    if (entity.getType() == null) {
                        statement.p(18);
                    } else {
                        statement.l(18, entity.getType());
                    }
                    // updatedAt is bound with no null branch, unlike the two dates that follow.
                    statement.y(19, entity.getUpdatedAt());
                    statement.y(20, (long) (entity.isBookmark() ? 1 : 0));
                    // bookMarkedDate and historyAddedDate are nullable numbers. Null stays null,
                    // and any other value goes through the same call as the integer columns.
                    if (entity.getBookMarkedDate() == null) {
                        statement.p(21);
                    } else {
                        statement.y(21, entity.getBookMarkedDate());
                    }
                    statement.y(22, (long) (entity.isHistory() ? 1 : 0));
                    if (entity.getHistoryAddedDate() == null) {
                        statement.p(23);
                    } else {
                        statement.y(23, entity.getHistoryAddedDate());
                    }
                    statement.y(24, (long) (entity.isOnlyRussian() ? 1 : 0));
                    return;
                }
        }
    }
}
