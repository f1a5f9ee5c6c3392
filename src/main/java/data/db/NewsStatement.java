package data.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/* Shared statements of the news DAO, one class switched on kind. */
public final class NewsStatement extends SharedSQLiteStatement {
    public final int kind;

    public NewsStatement(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    /**
     * Kind 23 clears the stored user; every other kind deletes one news row, its id bound at 1.
     */
    @Override
    protected String createQuery() {
        switch (kind) {
            case 23:
                return "DELETE FROM user_data";
            default:
                return "DELETE FROM main_news WHERE id = ?";
        }
    }
}
