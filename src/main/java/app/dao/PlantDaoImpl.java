/*
 * Stores and reads the app's plants, plant categories, posts, pests, forum questions, forum
 * categories, favorites, garden plants and reminders through a Room database, implementing AppDao.
 * Writes go through per-table insertion adapters that issue INSERT OR REPLACE, and through three
 * shared DELETE statements. Each write is wrapped in a Completable whose callable opens, marks and
 * ends a transaction on the shared database. Reads bind their arguments when the method is called,
 * run the query only when the returned Single is subscribed, and map each cursor row back into a
 * model object by column name. One DataConverter turns list and nested-object fields into text on
 * the way in and back on the way out, so the bind methods and the readers must agree on column
 * names and on that text form.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.EmptyResultSetException;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorteza.data.model.DataConverter;
import com.dorteza.data.model.Favorite;
import com.dorteza.data.model.ForumCategory;
import com.dorteza.data.model.ForumQuestion;
import com.dorteza.data.model.GardenPlant;
import com.dorteza.data.model.Media;
import com.dorteza.data.model.Pest;
import com.dorteza.data.model.Plant;
import com.dorteza.data.model.PlantCategory;
import com.dorteza.data.model.PlantProperty;
import com.dorteza.data.model.Post;
import com.dorteza.data.model.Reminder;
import com.dorteza.data.model.User;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

/**
 * Every field is public and final. The converter is created inline and the rest are set once in
 * the constructor, so an instance keeps one set of adapters and statements tied to one database
 * for its whole life.
 */
public final class PlantDaoImpl implements AppDao {
    /**
     * The database that every adapter, shared statement and query in this class runs against. The
     * write methods call assertNotSuspendingTransaction, beginTransaction,
     * setTransactionSuccessful and endTransaction on it directly, and the readers hand it to
     * DBUtil.query.
     */
    public final RoomDatabase database;


    /**
     * Writes rows to plants. insertPlant uses it for one plant and insertPlants for a list. Both
     * share the same createQuery and bind, so a change to the column list affects both paths at
     * once.
     */
    public final EntityInsertionAdapter<Plant> plantInsertionAdapter;

    /**
     * Writes rows to plantCategories, and only insertPlantCategories uses it. getPlantCategories
     * reads the same four columns back by name.
     */
    public final EntityInsertionAdapter<PlantCategory> plantCategoryInsertionAdapter;

    /**
     * Writes rows to posts, and only insertPosts uses it. getAllPosts reads the same four columns
     * back.
     */
    public final EntityInsertionAdapter<Post> postInsertionAdapter;

    /**
     * Writes rows to pests, including the isFavorite flag, and only insertPests uses it.
     */
    public final EntityInsertionAdapter<Pest> pestInsertionAdapter;

    /**
     * Writes rows to forumQuestion, and only insertForumQuestions uses it. Four of its columns
     * hold converter text for nested objects or lists.
     */
    public final EntityInsertionAdapter<ForumQuestion> forumQuestionInsertionAdapter;

    /**
     * Writes rows to forumCategories, and only insertForumCategories uses it.
     */
    public final EntityInsertionAdapter<ForumCategory> forumCategoryInsertionAdapter;

    /**
     * Writes rows to favorites for insertFavorite. It is the only adapter here whose SQL passes
     * the id through nullif.
     */
    public final EntityInsertionAdapter<Favorite> favoriteInsertionAdapter;

    /**
     * Writes rows to gardenPlants, shared by insertGardenPlant and insertGardenPlants.
     */
    public final EntityInsertionAdapter<GardenPlant> gardenPlantInsertionAdapter;

    /**
     * Writes rows to reminders, shared by insertReminder and insertReminders.
     */
    public final EntityInsertionAdapter<Reminder> reminderInsertionAdapter;

    /**
     * Shared by every bind method and every reader, and each pair has to round-trip. mediaToString
     * on write is undone by stringToMedia on read, and the same holds for propertiesToString and
     * stringToProperties, userToString and stringToUser, plantToString and stringToPlant, and
     * forumCategoryToString and stringToForumCategory. A change to one side of a pair must still
     * read text that is already stored in existing rows.
     */
    public final DataConverter converter = new DataConverter();

    /**
     * Holds DELETE FROM favorites WHERE model=? AND modelID=?. On each run, deleteFavorite
     * acquires it, binds model then modelID, executes it and releases it.
     */
    public final SharedSQLiteStatement deleteFavoriteStatement;

    /**
     * Holds the gardenPlants delete keyed on plant_id. deleteGardenPlantByPlantId acquires and
     * releases it on each run.
     */
    public final SharedSQLiteStatement deleteGardenPlantStatement;

    /**
     * Holds the reminders delete keyed on plant_id. deleteRemindersByPlantId acquires and releases
     * it on each run.
     */
    public final SharedSQLiteStatement deleteReminderStatement;

    /**
     * Builds every write path up front. Nothing here touches the tables: the SQL in createQuery() and the
     * bindings in bind() are used only when an insert or delete later runs.
     */
    public PlantDaoImpl(RoomDatabase database) {
        // Stored first so the write and read methods can reach the database through the field. The
        // adapters and statements below receive the constructor parameter, which is the same
        // object.
        this.database = database;
        // Maps a Plant to the 22 placeholders of its INSERT. Every nullable reference field has
        // the same shape: a null value binds SQL NULL at its index, and anything else binds the
        // string or number. That lets the readers tell NULL apart from an empty string or a zero.
        this.plantInsertionAdapter = new EntityInsertionAdapter<Plant>(database) {
            @Override
            public String createQuery() {
                // 22 columns and 22 placeholders. A column's position in this list is the index
                // bind() uses for it, so adding or moving a column means renumbering every later
                // index. OR REPLACE replaces a colliding row whole, flag columns included. Writing
                // a plant whose isFavorite is false therefore clears a stored favorite flag on
                // that row.
                return "INSERT OR REPLACE INTO `plants` (`id`,`fa_name`,`en_name`,`scientific_name`,`standard_of_beauty`,`description`,`introduction`,`maintenance`,`challenges`,`media`,`property`,`class_name`,`rating`,`comment_count`,`buy_link`,`plant_category`,`is_enabled`,`need_maintain`,`isFavorite`,`isInGarden`,`isEnabled`,`needMaintain`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Plant entity) {
                // id is bound with no null branch, so every row written gets the value getId
                // returns. The readers take it back with getInt.
                statement.bindLong(1, entity.getId());
                if (entity.getFaName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getFaName());
                }
                if (entity.getEnName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getEnName());
                }
                if (entity.getScientificName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getScientificName());
                }
                if (entity.getStandardOfBeauty() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getStandardOfBeauty());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getDescription());
                }
                if (entity.getIntroduction() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getIntroduction());
                }
                if (entity.getMaintenance() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getMaintenance());
                }
                if (entity.getChallenges() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getChallenges());
                }
                final String _tmp;
                // media is a list, so it is stored as the text the converter produces. A null
                // result from mediaToString binds NULL, and the readers then pass null back to
                // stringToMedia.
                _tmp = converter.mediaToString(entity.getMedia());
                if (_tmp == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, _tmp);
                }
                final String _tmp_1;
                // property is stored the same way, through propertiesToString, and the readers
                // restore it with stringToProperties.
                _tmp_1 = converter.propertiesToString(entity.getProperty());
                if (_tmp_1 == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, _tmp_1);
                }
                if (entity.getClassName() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getClassName());
                }
                // rating goes in with bindDouble and the readers take it out with getFloat, so it
                // leaves as a double and returns as a float. A rating of 4.5 survives the trip
                // unchanged because it is exact in both types.
                statement.bindDouble(13, entity.getRating());
                // comment_count is bound with bindLong and read back with getInt, so the column
                // holds whatever int getCommentCount returns.
                statement.bindLong(14, entity.getCommentCount());
                if (entity.getBuyLink() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getBuyLink());
                }
                // plant_category is a nullable Integer. The null check before bindLong keeps null
                // distinct from category 0, and the readers restore null through isNull.
                if (entity.getPlantCategory() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, entity.getPlantCategory());
                }
                // is_enabled and isEnabled are two separate columns. Index 17 holds the nullable
                // string from getEnabledFlag(); index 21 holds 0 or 1 from isEnabled().
                // need_maintain at 18 and needMaintain at 22 are split the same way, so neither
                // pair can be merged without changing both writers and readers.
                if (entity.getEnabledFlag() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getEnabledFlag());
                }
                if (entity.getNeedMaintainFlag() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getNeedMaintainFlag());
                }
                final int _tmp_2;
                // Booleans are stored as 1 for true and 0 for false. The readers accept any
                // nonzero value as true, so a row changed by hand to 2 still reads as true.
                _tmp_2 = entity.isFavorite() ? 1 : 0;
                statement.bindLong(19, _tmp_2);
                final int _tmp_3;
                _tmp_3 = entity.isInGarden() ? 1 : 0;
                statement.bindLong(20, _tmp_3);
                final int _tmp_4;
                _tmp_4 = entity.isEnabled() ? 1 : 0;
                statement.bindLong(21, _tmp_4);
                final int _tmp_5;
                _tmp_5 = entity.isNeedMaintain() ? 1 : 0;
                statement.bindLong(22, _tmp_5);
            }
        };
        // Maps a PlantCategory to four columns: id as a number, then fa_name, en_name and
        // icon_url. Each text column is NULL when its getter returns null.
        this.plantCategoryInsertionAdapter = new EntityInsertionAdapter<PlantCategory>(database) {
            @Override
            public String createQuery() {
                // Four columns and four placeholders, filled by bind in this order: id, fa_name,
                // en_name, icon_url. OR REPLACE resolves a conflict on any uniqueness constraint
                // by replacing the stored row rather than failing the insert.
                return "INSERT OR REPLACE INTO `plantCategories` (`id`,`fa_name`,`en_name`,`icon_url`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PlantCategory entity) {
                statement.bindLong(1, entity.getId());
                if (entity.getFaName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getFaName());
                }
                if (entity.getEnName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getEnName());
                }
                if (entity.getIconUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getIconUrl());
                }
            }
        };
        // Maps a Post to four columns. media goes through the shared converter as text, the same
        // as for plants and pests.
        this.postInsertionAdapter = new EntityInsertionAdapter<Post>(database) {
            @Override
            public String createQuery() {
                // Column order here is the index order bind uses: id 1, title 2, body 3, media 4.
                return "INSERT OR REPLACE INTO `posts` (`id`,`title`,`body`,`media`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Post entity) {
                statement.bindLong(1, entity.getId());
                if (entity.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getTitle());
                }
                if (entity.getBody() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getBody());
                }
                final String _tmp;
                _tmp = converter.mediaToString(entity.getMedia());
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp);
                }
            }
        };
        // Maps a Pest to seven columns, the last being its favorite flag as 1 or 0. Because the
        // statement is INSERT OR REPLACE, re-inserting a pest whose isFavorite() is false
        // overwrites a stored 1 with 0.
        this.pestInsertionAdapter = new EntityInsertionAdapter<Pest>(database) {
            @Override
            public String createQuery() {
                // Seven columns with isFavorite last at index 7. The pest readers restore that
                // flag separately through setFavorite.
                return "INSERT OR REPLACE INTO `pests` (`id`,`fa_name`,`en_name`,`description`,`body`,`media`,`isFavorite`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Pest entity) {
                statement.bindLong(1, entity.getId());
                if (entity.getFaName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getFaName());
                }
                if (entity.getEnName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getEnName());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getDescription());
                }
                if (entity.getBody() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getBody());
                }
                final String _tmp;
                _tmp = converter.mediaToString(entity.getMedia());
                if (_tmp == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp);
                }
                final int _tmp_1;
                _tmp_1 = entity.isFavorite() ? 1 : 0;
                statement.bindLong(7, _tmp_1);
            }
        };
        // Maps a ForumQuestion to 15 columns. user, plant, media and category are nested objects
        // or lists stored as converter text, so each forumQuestion row carries its own copy of the
        // plant rather than a link into the plants table.
        this.forumQuestionInsertionAdapter = new EntityInsertionAdapter<ForumQuestion>(database) {
            @Override
            public String createQuery() {
                // Fifteen columns in the order bind fills them, ending with isLikeLoading at 15.
                // All three forum question readers look these names up one by one, so renaming a
                // column here means renaming it there too.
                return "INSERT OR REPLACE INTO `forumQuestion` (`id`,`title`,`body`,`class_name`,`user`,`like_count`,`plant_id`,`plant`,`forum_category_id`,`comment_count`,`is_liked`,`created_at_ago`,`media`,`category`,`isLikeLoading`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ForumQuestion entity) {
                statement.bindLong(1, entity.getId());
                if (entity.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getTitle());
                }
                if (entity.getBody() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getBody());
                }
                if (entity.getClassName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getClassName());
                }
                final String _tmp;
                // The userToString output binds as text. A null result binds NULL, which the
                // readers pass back as null to stringToUser.
                _tmp = converter.userToString(entity.getUser());
                if (_tmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, _tmp);
                }
                statement.bindLong(6, entity.getLikeCount());
                // plant_id is a nullable Integer. Null binds NULL and any number binds as a long,
                // so a question with no plant stays distinct from one tied to plant 0.
                if (entity.getPlantId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.getPlantId());
                }
                final String _tmp_1;
                // The whole plant is serialized into this row. Changing the matching plants row
                // later does not change this stored copy, because nothing links the two.
                _tmp_1 = converter.plantToString(entity.getPlant());
                if (_tmp_1 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, _tmp_1);
                }
                // forum_category_id is bound without a null branch. getForumQuestionsByCategory
                // filters on this column, so the value written here decides which category list
                // the question appears in.
                statement.bindLong(9, entity.getForumCategoryId());
                statement.bindLong(10, entity.getCommentCount());
                final int _tmp_2;
                _tmp_2 = entity.isLiked() ? 1 : 0;
                statement.bindLong(11, _tmp_2);
                if (entity.getCreatedAtAgo() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getCreatedAtAgo());
                }
                final String _tmp_3;
                _tmp_3 = converter.mediaToString(entity.getMedia());
                if (_tmp_3 == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, _tmp_3);
                }
                final String _tmp_4;
                // category stores the full ForumCategory as text alongside forum_category_id. The
                // two are written independently, and nothing here keeps them in agreement.
                _tmp_4 = converter.forumCategoryToString(entity.getCategory());
                if (_tmp_4 == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, _tmp_4);
                }
                final int _tmp_5;
                _tmp_5 = entity.isLikeLoading() ? 1 : 0;
                // isLikeLoading is written like the other flags. The readers restore it through
                // setLikeLoading after construction, because the ForumQuestion constructor they
                // call takes 14 values and this is not one of them.
                statement.bindLong(15, _tmp_5);
            }
        };
        this.forumCategoryInsertionAdapter = new EntityInsertionAdapter<ForumCategory>(database) {
            @Override
            public String createQuery() {
                // Same four-column shape as plantCategories, written to the separate
                // forumCategories table. The two category kinds never share rows.
                return "INSERT OR REPLACE INTO `forumCategories` (`id`,`fa_name`,`en_name`,`icon_url`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ForumCategory entity) {
                statement.bindLong(1, entity.getId());
                if (entity.getFaName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getFaName());
                }
                if (entity.getEnName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getEnName());
                }
                if (entity.getIconUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getIconUrl());
                }
            }
        };
        // Maps a Favorite to id, model and modelID. deleteFavorite matches on model and modelID
        // together, and getFavoritesByModel filters on model alone.
        this.favoriteInsertionAdapter = new EntityInsertionAdapter<Favorite>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a bound id of 0 into NULL and passes any other id through, so
                // id 7 is written as 7 but id 0 is not written as 0. If id is an INTEGER PRIMARY
                // KEY column, SQLite assigns a fresh rowid for the NULL, and a Favorite built with
                // id 0 lands as a new row.
                return "INSERT OR REPLACE INTO `favorites` (`id`,`model`,`modelID`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Favorite entity) {
                statement.bindLong(1, entity.getId());
                if (entity.getModel() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getModel());
                }
                // modelID binds as a long with no null branch. getFavoritesByModel reads it back
                // with getInt.
                statement.bindLong(3, entity.getModelID());
            }
        };
        // Maps a GardenPlant to three numeric columns, each bound without a null branch.
        this.gardenPlantInsertionAdapter = new EntityInsertionAdapter<GardenPlant>(database) {
            @Override
            public String createQuery() {
                // Three columns: id, plant_id and user_id, bound at indexes 1, 2 and 3.
                return "INSERT OR REPLACE INTO `gardenPlants` (`id`,`plant_id`,`user_id`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, GardenPlant entity) {
                statement.bindLong(1, entity.getId());
                // deleteGardenPlantByPlantId removes rows by plant_id. Every garden row written
                // here with plant 12 is deleted when plant 12 is deleted, whatever its user_id.
                statement.bindLong(2, entity.getPlantId());
                statement.bindLong(3, entity.getUserId());
            }
        };
        // Maps a Reminder to 16 columns: a text id, numeric schedule fields, two flags and period.
        this.reminderInsertionAdapter = new EntityInsertionAdapter<Reminder>(database) {
            @Override
            public String createQuery() {
                // Sixteen placeholders in the order bind fills them, from the text id at 1 to
                // period at 16. The reminder readers use the same 16 names.
                return "INSERT OR REPLACE INTO `reminders` (`id`,`uniqueRequestCode`,`plant_id`,`type`,`hour`,`min`,`repeat`,`init_run_year`,`init_run_month`,`init_run_day`,`last_run_year`,`last_run_month`,`last_run_day`,`isEnable`,`isInit`,`period`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Reminder entity) {
                // A null reminder id takes the null branch instead of bindString.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                // uniqueRequestCode is bound as a long with no null branch and read back with
                // getInt.
                statement.bindLong(2, entity.getUniqueRequestCode());
                // plant_id ties the reminder to a plant. getRemindersByPlantId selects by it, and
                // deleteRemindersByPlantId deletes by it.
                statement.bindLong(3, entity.getPlantId());
                if (entity.getType() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getType());
                }
                // The time of day is split into hour and min columns stored as plain integers.
                // Nothing here checks their range, so a caller passing 25 gets 25 stored.
                statement.bindLong(5, entity.getHour());
                statement.bindLong(6, entity.getMin());
                statement.bindLong(7, entity.getRepeat());
                // The initial and last run dates are each kept as three separate integer columns,
                // year, month and day, rather than one date value. The readers rebuild them field
                // by field into the Reminder constructor.
                statement.bindLong(8, entity.getInitRunYear());
                statement.bindLong(9, entity.getInitRunMonth());
                statement.bindLong(10, entity.getInitRunDay());
                statement.bindLong(11, entity.getLastRunYear());
                statement.bindLong(12, entity.getLastRunMonth());
                statement.bindLong(13, entity.getLastRunDay());
                final int _tmp;
                _tmp = entity.isEnable() ? 1 : 0;
                // isEnable and isInit are written as exactly 1 or 0. getAllReminders selects
                // isEnable = 1 and isInit = 1, which matches exactly the reminders whose two flags
                // were true when written here.
                statement.bindLong(14, _tmp);
                final int _tmp_1;
                _tmp_1 = entity.isInit() ? 1 : 0;
                statement.bindLong(15, _tmp_1);
                statement.bindLong(16, entity.getPeriod());
            }
        };
        new AtomicBoolean(false);
        // Two placeholders in order: model first, then modelID. deleteFavorite binds index 1 and
        // index 2 in that order.
        this.deleteFavoriteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM favorites WHERE model=? AND modelID=?";
                return _query;
            }
        };
        // Deletes every gardenPlants row whose plant_id matches, with no condition on id or
        // user_id.
        this.deleteGardenPlantStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM gardenPlants WHERE plant_id=?";
                return _query;
            }
        };
        // Deletes every reminder for the given plant in one statement.
        this.deleteReminderStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM reminders WHERE plant_id=?";
                return _query;
            }
        };
    }

    /**
     * Nothing runs when this method returns. Completable.fromCallable calls the callable on each
     * subscription, so subscribing twice runs the insert and its transaction twice. An exception
     * from any step reaches the subscriber through onError.
     */
    @Override
    public Completable insertPlant(final Plant plant) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // assertNotSuspendingTransaction() and beginTransaction() run before the try. If either throws, the finally block is never
                // entered, so endTransaction() is never called without a preceding beginTransaction().
                database.assertNotSuspendingTransaction();
                database.beginTransaction();
                try {
                    plantInsertionAdapter.insert(plant);
                    // setTransactionSuccessful() is the last step inside the try and is reached only when the adapter
                    // call returns normally. An exception skips it and goes straight to endTransaction().
                    database.setTransactionSuccessful();
                    // The callable is typed Void, so null is the only value it can return.
                    // Completable discards it and signals completion.
                    return null;
                } finally {
                    // Runs on both the success and the exception path, so each beginTransaction() above is paired
                    // with exactly one endTransaction().
                    database.endTransaction();
                }
            }
        });
    }

    /**
     * Writes the whole list in one call between beginTransaction() and endTransaction(). An exception from any item skips setTransactionSuccessful()
     * for the whole batch.
     */
    @Override
    public Completable insertPlants(final List<Plant> plants) {
        // Built lazily like insertPlant. The list is captured when the method is called, so
        // whatever the list holds at subscription time is what gets written.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.assertNotSuspendingTransaction();
                database.beginTransaction();
                try {
                    // For an empty list the adapter call still runs, and setTransactionSuccessful() and endTransaction() still follow.
                    plantInsertionAdapter.insert(plants);
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    /**
     * Writes all categories in one call between beginTransaction() and endTransaction(), with the same ordering rules as
     * insertPlant.
     */
    @Override
    public Completable insertPlantCategories(final List<PlantCategory> categories) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.assertNotSuspendingTransaction();
                database.beginTransaction();
                try {
                    plantCategoryInsertionAdapter.insert(categories);
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    /**
     * Writes the pest list in one transaction. An exception from any pest leaves none of the batch
     * committed, and the Completable fails with that exception.
     */
    @Override
    public Completable insertPests(final List<Pest> pests) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.assertNotSuspendingTransaction();
                database.beginTransaction();
                try {
                    pestInsertionAdapter.insert(pests);
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    /**
     * Same transaction pattern for forum questions. Each question's nested user, plant, category
     * and media are converted to text inside the adapter's bind, so an exception from the
     * converter on one question fails the whole batch.
     */
    @Override
    public Completable insertForumQuestions(final List<ForumQuestion> questions) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.assertNotSuspendingTransaction();
                database.beginTransaction();
                try {
                    forumQuestionInsertionAdapter.insert(questions);
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    /**
     * Writes forum categories in one transaction. Sending the same category list again replaces
     * stored rows on a conflict instead of failing.
     */
    @Override
    public Completable insertForumCategories(final List<ForumCategory> categories) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.assertNotSuspendingTransaction();
                database.beginTransaction();
                try {
                    forumCategoryInsertionAdapter.insert(categories);
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    /**
     * Writes one favorite. Because of nullif in the adapter's SQL, a favorite built with id 0 is
     * written with a NULL id rather than 0.
     */
    @Override
    public Completable insertFavorite(final Favorite favorite) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.assertNotSuspendingTransaction();
                database.beginTransaction();
                try {
                    favoriteInsertionAdapter.insert(favorite);
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    /**
     * Writes one garden row in its own transaction. insertGardenPlants is the list form and shares
     * the same adapter.
     */
    @Override
    public Completable insertGardenPlant(final GardenPlant gardenPlant) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.assertNotSuspendingTransaction();
                database.beginTransaction();
                try {
                    gardenPlantInsertionAdapter.insert(gardenPlant);
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    /**
     * List form of insertGardenPlant. Every row goes in under one transaction, so either the whole
     * list commits or, on an exception, none of it does.
     */
    @Override
    public Completable insertGardenPlants(final List<GardenPlant> gardenPlants) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.assertNotSuspendingTransaction();
                database.beginTransaction();
                try {
                    gardenPlantInsertionAdapter.insert(gardenPlants);
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    /**
     * Writes one reminder. Its enable and init flags decide whether getAllReminders returns it
     * later.
     */
    @Override
    public Completable insertReminder(final Reminder reminder) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.assertNotSuspendingTransaction();
                database.beginTransaction();
                try {
                    reminderInsertionAdapter.insert(reminder);
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    /**
     * Writes all reminders in one call. An exception from any of them skips setTransactionSuccessful() for the batch.
     */
    @Override
    public Completable insertReminders(final List<Reminder> reminders) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.assertNotSuspendingTransaction();
                database.beginTransaction();
                try {
                    reminderInsertionAdapter.insert(reminders);
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    /**
     * Writes posts in one transaction. getAllPosts returns only the five highest ids, however many
     * rows are stored here.
     */
    @Override
    public Completable insertPosts(final List<Post> posts) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.assertNotSuspendingTransaction();
                database.beginTransaction();
                try {
                    postInsertionAdapter.insert(posts);
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    /**
     * The favorite is found by model and modelID, not by its own id. A null model binds NULL, and
     * since model=NULL is never true in SQL, that call deletes nothing and still completes.
     */
    @Override
    public Completable deleteFavorite(final String model, final int modelId) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The statement is fetched and bound inside call(), so each run binds afresh.
                // Binding happens before assertNotSuspendingTransaction() and beginTransaction().
                final SupportSQLiteStatement _stmt = deleteFavoriteStatement.acquire();
                int _argIndex = 1;
                // A null model takes its own branch rather than being passed to bindString.
                if (model == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, model);
                }
                // Index 2 matches the second placeholder in the shared statement's SQL, which is
                // modelID.
                _argIndex = 2;
                _stmt.bindLong(_argIndex, modelId);
                database.assertNotSuspendingTransaction();
                database.beginTransaction();
                try {
                    // Runs inside the try, so endTransaction() and the release in finally both follow it even
                    // if it throws.
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                    // hand the shared statement back
                    deleteFavoriteStatement.release(_stmt);
                }
            }
        });
    }

    /**
     * Deletes by plant, not by the garden row's id. It completes normally when no row matches,
     * because the count from executeUpdateDelete is not checked.
     */
    @Override
    public Completable deleteGardenPlantByPlantId(final int plantId) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Fetched and bound on each run, before assertNotSuspendingTransaction() and beginTransaction(), as in deleteFavorite.
                final SupportSQLiteStatement _stmt = deleteGardenPlantStatement.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, plantId);
                database.assertNotSuspendingTransaction();
                database.beginTransaction();
                try {
                    // executeUpdateDelete returns the number of deleted rows and that number is
                    // dropped, so 0 and 5 deletions look the same to the subscriber.
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                    // hand the shared statement back
                    deleteGardenPlantStatement.release(_stmt);
                }
            }
        });
    }

    /**
     * Deletes reminders by plant. The parameter is the plantId, and it fills the only placeholder,
     * and that placeholder is plant_id. A plant with no reminders deletes nothing and raises no
     * error.
     */
    @Override
    public Completable deleteRemindersByPlantId(final int plantId) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Fetched and bound on each run, before assertNotSuspendingTransaction() and beginTransaction().
                final SupportSQLiteStatement _stmt = deleteReminderStatement.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, plantId);
                database.assertNotSuspendingTransaction();
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                    // hand the shared statement back
                    deleteReminderStatement.release(_stmt);
                }
            }
        });
    }

    /**
     * Arguments are bound here, at call time, and the query runs only when the Single is
     * subscribed. query fills both placeholders, so a plant matches when either name contains it.
     * For the query rose the patterns become %rose%, and SQLite's LIKE, which ignores ASCII case
     * by default, also matches Rose. % and _ inside query act as wildcards because no ESCAPE
     * clause is given. An empty query matches every row with a non-null fa_name or en_name.
     */
    @Override
    public Single<List<Plant>> searchPlants(final String query) {
        final String _sql = "SELECT * FROM plants WHERE fa_name LIKE '%' || ? || '%' or en_name LIKE '%' || ? || '%' order by id DESC";
        // The 2 passed to acquire is the argument count and must equal the number of placeholders
        // in _sql.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindString(_argIndex, query);
        _argIndex = 2;
        _statement.bindString(_argIndex, query);
        // RxRoom.createSingle calls this callable when the Single is subscribed and emits the
        // returned list. A search with no matches emits an empty list, not an error.
        return RxRoom.createSingle(new Callable<List<Plant>>() {
            @Override
            public List<Plant> call() throws Exception {
                // The cursor opened here is closed in the finally block below, whether mapping the
                // rows succeeds or throws.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column positions are looked up by name once per run, before the loop, and
                    // reused for every row. getColumnIndexOrThrow fails the Single if a name is
                    // missing, so these names must stay equal to the column names in the plant
                    // adapter's INSERT.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfFaName = CursorUtil.getColumnIndexOrThrow(_cursor, "fa_name");
                    final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "en_name");
                    final int _cursorIndexOfScientificName = CursorUtil.getColumnIndexOrThrow(_cursor, "scientific_name");
                    final int _cursorIndexOfStandardOfBeauty = CursorUtil.getColumnIndexOrThrow(_cursor, "standard_of_beauty");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfIntroduction = CursorUtil.getColumnIndexOrThrow(_cursor, "introduction");
                    final int _cursorIndexOfMaintenance = CursorUtil.getColumnIndexOrThrow(_cursor, "maintenance");
                    final int _cursorIndexOfChallenges = CursorUtil.getColumnIndexOrThrow(_cursor, "challenges");
                    final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
                    final int _cursorIndexOfProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "property");
                    final int _cursorIndexOfClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "class_name");
                    final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
                    final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
                    final int _cursorIndexOfBuyLink = CursorUtil.getColumnIndexOrThrow(_cursor, "buy_link");
                    final int _cursorIndexOfPlantCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "plant_category");
                    final int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_enabled");
                    final int _cursorIndexOfNeedMaintain = CursorUtil.getColumnIndexOrThrow(_cursor, "need_maintain");
                    final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
                    final int _cursorIndexOfInGarden = CursorUtil.getColumnIndexOrThrow(_cursor, "isInGarden");
                    final int _cursorIndexOfIsEnabled_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabled");
                    final int _cursorIndexOfNeedMaintain_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "needMaintain");
                    // Sized to the cursor's row count so the list does not grow while rows are
                    // added.
                    final List<Plant> _result = new ArrayList<Plant>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Plant _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpFaName;
                        // Each nullable text column is checked with isNull first, so SQL NULL
                        // comes back as Java null. This mirrors the bindNull branches on the write
                        // side.
                        if (_cursor.isNull(_cursorIndexOfFaName)) {
                            _tmpFaName = null;
                        } else {
                            _tmpFaName = _cursor.getString(_cursorIndexOfFaName);
                        }
                        final String _tmpEnName;
                        if (_cursor.isNull(_cursorIndexOfEnName)) {
                            _tmpEnName = null;
                        } else {
                            _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
                        }
                        final String _tmpScientificName;
                        if (_cursor.isNull(_cursorIndexOfScientificName)) {
                            _tmpScientificName = null;
                        } else {
                            _tmpScientificName = _cursor.getString(_cursorIndexOfScientificName);
                        }
                        final String _tmpStandardOfBeauty;
                        if (_cursor.isNull(_cursorIndexOfStandardOfBeauty)) {
                            _tmpStandardOfBeauty = null;
                        } else {
                            _tmpStandardOfBeauty = _cursor.getString(_cursorIndexOfStandardOfBeauty);
                        }
                        final String _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        }
                        final String _tmpIntroduction;
                        if (_cursor.isNull(_cursorIndexOfIntroduction)) {
                            _tmpIntroduction = null;
                        } else {
                            _tmpIntroduction = _cursor.getString(_cursorIndexOfIntroduction);
                        }
                        final String _tmpMaintenance;
                        if (_cursor.isNull(_cursorIndexOfMaintenance)) {
                            _tmpMaintenance = null;
                        } else {
                            _tmpMaintenance = _cursor.getString(_cursorIndexOfMaintenance);
                        }
                        final String _tmpChallenges;
                        if (_cursor.isNull(_cursorIndexOfChallenges)) {
                            _tmpChallenges = null;
                        } else {
                            _tmpChallenges = _cursor.getString(_cursorIndexOfChallenges);
                        }
                        final List<Media> _tmpMedia;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfMedia)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfMedia);
                        }
                        // The raw text, or null when the column is NULL, goes to the converter.
                        // What a null input turns into is decided by stringToMedia.
                        _tmpMedia = converter.stringToMedia(_tmp);
                        final List<PlantProperty> _tmpProperty;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfProperty)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfProperty);
                        }
                        _tmpProperty = converter.stringToProperties(_tmp_1);
                        final String _tmpClassName;
                        if (_cursor.isNull(_cursorIndexOfClassName)) {
                            _tmpClassName = null;
                        } else {
                            _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
                        }
                        final float _tmpRating;
                        _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
                        final int _tmpCommentCount;
                        _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
                        final String _tmpBuyLink;
                        if (_cursor.isNull(_cursorIndexOfBuyLink)) {
                            _tmpBuyLink = null;
                        } else {
                            _tmpBuyLink = _cursor.getString(_cursorIndexOfBuyLink);
                        }
                        // plant_category is read into an Integer so that a NULL column becomes
                        // null rather than 0. This reverses the null check in the adapter's bind.
                        final Integer _tmpPlantCategory;
                        if (_cursor.isNull(_cursorIndexOfPlantCategory)) {
                            _tmpPlantCategory = null;
                        } else {
                            _tmpPlantCategory = _cursor.getInt(_cursorIndexOfPlantCategory);
                        }
                        final String _tmpIsEnabled;
                        if (_cursor.isNull(_cursorIndexOfIsEnabled)) {
                            _tmpIsEnabled = null;
                        } else {
                            _tmpIsEnabled = _cursor.getString(_cursorIndexOfIsEnabled);
                        }
                        final String _tmpNeedMaintain;
                        if (_cursor.isNull(_cursorIndexOfNeedMaintain)) {
                            _tmpNeedMaintain = null;
                        } else {
                            _tmpNeedMaintain = _cursor.getString(_cursorIndexOfNeedMaintain);
                        }
                        // The constructor takes 18 values. The favorite and in-garden flags are
                        // not among them and are applied through setters right after.
                        _item = new Plant(_tmpId,_tmpFaName,_tmpEnName,_tmpScientificName,_tmpStandardOfBeauty,_tmpDescription,_tmpIntroduction,_tmpMaintenance,_tmpChallenges,_tmpMedia,_tmpProperty,_tmpClassName,_tmpRating,_tmpCommentCount,_tmpBuyLink,_tmpPlantCategory,_tmpIsEnabled,_tmpNeedMaintain);
                        final boolean _tmpFavorite;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
                        // Any nonzero stored value reads as true: 1 gives true and 0 gives false.
                        _tmpFavorite = _tmp_2 != 0;
                        _item.setFavorite(_tmpFavorite);
                        final boolean _tmpInGarden;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfInGarden);
                        _tmpInGarden = _tmp_3 != 0;
                        _item.setInGarden(_tmpInGarden);
                        _cursor.getInt(_cursorIndexOfIsEnabled_1);
                        _cursor.getInt(_cursorIndexOfNeedMaintain_1);
                        // Rows are added in cursor order, which ORDER BY id DESC makes highest id
                        // first.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Returns the bound RoomSQLiteQuery to Room's pool once this callable is finalized.
            // Until then, every subscription reuses the same query with the same bound arguments.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * ids must not be null, since size() is called on it at once. The IN list gets one placeholder
     * per element, so three ids build id IN (?,?,?). The SQL has no ORDER BY, so rows come back in
     * whatever order SQLite yields rather than the order of ids, and an id listed twice still
     * yields its row only once.
     */
    @Override
    public Single<List<Plant>> getPlantsByIds(final List<Integer> ids) {
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT * FROM plants WHERE id IN (");
        final int _inputSize = ids.size();
        // appendPlaceholders writes _inputSize comma-separated question marks. For an empty list
        // it writes none, which leaves id IN (), and SQLite treats that as matching no row.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        final String _sql = _stringBuilder.append(")").toString();
        // The argument count passed to acquire equals the number of placeholders just written.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize + 0);
        int _argIndex = 1;
        // _argIndex starts at 1 and rises once per element, so element k in iteration order fills
        // placeholder k. A NULL placeholder matches no row, because comparison with NULL is never
        // true.
        for (Integer _item : ids) {
            // A null element takes the bindNull branch instead of being passed to bindLong.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        return RxRoom.createSingle(new Callable<List<Plant>>() {
            @Override
            public List<Plant> call() throws Exception {
                // Runs when the Single is subscribed, using the query whose IN list was sized and
                // bound when getPlantsByIds was called.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Same by-name column lookup as in searchPlants. A change to the plant schema
                    // has to reach all four plant readers and the plant adapter together.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfFaName = CursorUtil.getColumnIndexOrThrow(_cursor, "fa_name");
                    final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "en_name");
                    final int _cursorIndexOfScientificName = CursorUtil.getColumnIndexOrThrow(_cursor, "scientific_name");
                    final int _cursorIndexOfStandardOfBeauty = CursorUtil.getColumnIndexOrThrow(_cursor, "standard_of_beauty");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfIntroduction = CursorUtil.getColumnIndexOrThrow(_cursor, "introduction");
                    final int _cursorIndexOfMaintenance = CursorUtil.getColumnIndexOrThrow(_cursor, "maintenance");
                    final int _cursorIndexOfChallenges = CursorUtil.getColumnIndexOrThrow(_cursor, "challenges");
                    final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
                    final int _cursorIndexOfProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "property");
                    final int _cursorIndexOfClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "class_name");
                    final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
                    final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
                    final int _cursorIndexOfBuyLink = CursorUtil.getColumnIndexOrThrow(_cursor, "buy_link");
                    final int _cursorIndexOfPlantCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "plant_category");
                    final int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_enabled");
                    final int _cursorIndexOfNeedMaintain = CursorUtil.getColumnIndexOrThrow(_cursor, "need_maintain");
                    final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
                    final int _cursorIndexOfInGarden = CursorUtil.getColumnIndexOrThrow(_cursor, "isInGarden");
                    final int _cursorIndexOfIsEnabled_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabled");
                    final int _cursorIndexOfNeedMaintain_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "needMaintain");
                    // An input of three ids yields at most three plants. Ids with no stored row
                    // are simply absent, with no error.
                    final List<Plant> _result = new ArrayList<Plant>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Plant _item_1;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpFaName;
                        if (_cursor.isNull(_cursorIndexOfFaName)) {
                            _tmpFaName = null;
                        } else {
                            _tmpFaName = _cursor.getString(_cursorIndexOfFaName);
                        }
                        final String _tmpEnName;
                        if (_cursor.isNull(_cursorIndexOfEnName)) {
                            _tmpEnName = null;
                        } else {
                            _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
                        }
                        final String _tmpScientificName;
                        if (_cursor.isNull(_cursorIndexOfScientificName)) {
                            _tmpScientificName = null;
                        } else {
                            _tmpScientificName = _cursor.getString(_cursorIndexOfScientificName);
                        }
                        final String _tmpStandardOfBeauty;
                        if (_cursor.isNull(_cursorIndexOfStandardOfBeauty)) {
                            _tmpStandardOfBeauty = null;
                        } else {
                            _tmpStandardOfBeauty = _cursor.getString(_cursorIndexOfStandardOfBeauty);
                        }
                        final String _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        }
                        final String _tmpIntroduction;
                        if (_cursor.isNull(_cursorIndexOfIntroduction)) {
                            _tmpIntroduction = null;
                        } else {
                            _tmpIntroduction = _cursor.getString(_cursorIndexOfIntroduction);
                        }
                        final String _tmpMaintenance;
                        if (_cursor.isNull(_cursorIndexOfMaintenance)) {
                            _tmpMaintenance = null;
                        } else {
                            _tmpMaintenance = _cursor.getString(_cursorIndexOfMaintenance);
                        }
                        final String _tmpChallenges;
                        if (_cursor.isNull(_cursorIndexOfChallenges)) {
                            _tmpChallenges = null;
                        } else {
                            _tmpChallenges = _cursor.getString(_cursorIndexOfChallenges);
                        }
                        final List<Media> _tmpMedia;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfMedia)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfMedia);
                        }
                        _tmpMedia = converter.stringToMedia(_tmp);
                        final List<PlantProperty> _tmpProperty;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfProperty)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfProperty);
                        }
                        _tmpProperty = converter.stringToProperties(_tmp_1);
                        final String _tmpClassName;
                        if (_cursor.isNull(_cursorIndexOfClassName)) {
                            _tmpClassName = null;
                        } else {
                            _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
                        }
                        final float _tmpRating;
                        _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
                        final int _tmpCommentCount;
                        _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
                        final String _tmpBuyLink;
                        if (_cursor.isNull(_cursorIndexOfBuyLink)) {
                            _tmpBuyLink = null;
                        } else {
                            _tmpBuyLink = _cursor.getString(_cursorIndexOfBuyLink);
                        }
                        final Integer _tmpPlantCategory;
                        if (_cursor.isNull(_cursorIndexOfPlantCategory)) {
                            _tmpPlantCategory = null;
                        } else {
                            _tmpPlantCategory = _cursor.getInt(_cursorIndexOfPlantCategory);
                        }
                        final String _tmpIsEnabled;
                        if (_cursor.isNull(_cursorIndexOfIsEnabled)) {
                            _tmpIsEnabled = null;
                        } else {
                            _tmpIsEnabled = _cursor.getString(_cursorIndexOfIsEnabled);
                        }
                        final String _tmpNeedMaintain;
                        if (_cursor.isNull(_cursorIndexOfNeedMaintain)) {
                            _tmpNeedMaintain = null;
                        } else {
                            _tmpNeedMaintain = _cursor.getString(_cursorIndexOfNeedMaintain);
                        }
                        // Built from the 18 constructor values, with the flags applied right
                        // after, as in searchPlants.
                        _item_1 = new Plant(_tmpId,_tmpFaName,_tmpEnName,_tmpScientificName,_tmpStandardOfBeauty,_tmpDescription,_tmpIntroduction,_tmpMaintenance,_tmpChallenges,_tmpMedia,_tmpProperty,_tmpClassName,_tmpRating,_tmpCommentCount,_tmpBuyLink,_tmpPlantCategory,_tmpIsEnabled,_tmpNeedMaintain);
                        final boolean _tmpFavorite;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
                        _tmpFavorite = _tmp_2 != 0;
                        _item_1.setFavorite(_tmpFavorite);
                        final boolean _tmpInGarden;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfInGarden);
                        _tmpInGarden = _tmp_3 != 0;
                        _item_1.setInGarden(_tmpInGarden);
                        _cursor.getInt(_cursorIndexOfIsEnabled_1);
                        _cursor.getInt(_cursorIndexOfNeedMaintain_1);
                        _result.add(_item_1);
                    }
                    // The list is in cursor order, not in the order of ids.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Gives the query back to Room's pool when this callable is finalized, as the
                // other readers do.
                _statement.release();
            }
        });
    }

    /**
     * Returns at most 50 plants, highest id first. With ids 1 to 120 stored, the list holds 120
     * down to 71, and the rest cannot be reached through this method.
     */
    @Override
    public Single<List<Plant>> getAllPlants() {
        final String _sql = "SELECT * FROM plants order by id DESC LIMIT 50";
        // There are no arguments, so acquire is given 0 and nothing is bound before the Single is
        // built.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<List<Plant>>() {
            @Override
            public List<Plant> call() throws Exception {
                // Each subscription runs the query afresh, so rows inserted since the last
                // subscription are included.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfFaName = CursorUtil.getColumnIndexOrThrow(_cursor, "fa_name");
                    final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "en_name");
                    final int _cursorIndexOfScientificName = CursorUtil.getColumnIndexOrThrow(_cursor, "scientific_name");
                    final int _cursorIndexOfStandardOfBeauty = CursorUtil.getColumnIndexOrThrow(_cursor, "standard_of_beauty");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfIntroduction = CursorUtil.getColumnIndexOrThrow(_cursor, "introduction");
                    final int _cursorIndexOfMaintenance = CursorUtil.getColumnIndexOrThrow(_cursor, "maintenance");
                    final int _cursorIndexOfChallenges = CursorUtil.getColumnIndexOrThrow(_cursor, "challenges");
                    final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
                    final int _cursorIndexOfProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "property");
                    final int _cursorIndexOfClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "class_name");
                    final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
                    final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
                    final int _cursorIndexOfBuyLink = CursorUtil.getColumnIndexOrThrow(_cursor, "buy_link");
                    final int _cursorIndexOfPlantCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "plant_category");
                    final int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_enabled");
                    final int _cursorIndexOfNeedMaintain = CursorUtil.getColumnIndexOrThrow(_cursor, "need_maintain");
                    final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
                    final int _cursorIndexOfInGarden = CursorUtil.getColumnIndexOrThrow(_cursor, "isInGarden");
                    final int _cursorIndexOfIsEnabled_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabled");
                    final int _cursorIndexOfNeedMaintain_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "needMaintain");
                    // The LIMIT caps this list at 50 rows.
                    final List<Plant> _result = new ArrayList<Plant>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Plant _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpFaName;
                        if (_cursor.isNull(_cursorIndexOfFaName)) {
                            _tmpFaName = null;
                        } else {
                            _tmpFaName = _cursor.getString(_cursorIndexOfFaName);
                        }
                        final String _tmpEnName;
                        if (_cursor.isNull(_cursorIndexOfEnName)) {
                            _tmpEnName = null;
                        } else {
                            _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
                        }
                        final String _tmpScientificName;
                        if (_cursor.isNull(_cursorIndexOfScientificName)) {
                            _tmpScientificName = null;
                        } else {
                            _tmpScientificName = _cursor.getString(_cursorIndexOfScientificName);
                        }
                        final String _tmpStandardOfBeauty;
                        if (_cursor.isNull(_cursorIndexOfStandardOfBeauty)) {
                            _tmpStandardOfBeauty = null;
                        } else {
                            _tmpStandardOfBeauty = _cursor.getString(_cursorIndexOfStandardOfBeauty);
                        }
                        final String _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        }
                        final String _tmpIntroduction;
                        if (_cursor.isNull(_cursorIndexOfIntroduction)) {
                            _tmpIntroduction = null;
                        } else {
                            _tmpIntroduction = _cursor.getString(_cursorIndexOfIntroduction);
                        }
                        final String _tmpMaintenance;
                        if (_cursor.isNull(_cursorIndexOfMaintenance)) {
                            _tmpMaintenance = null;
                        } else {
                            _tmpMaintenance = _cursor.getString(_cursorIndexOfMaintenance);
                        }
                        final String _tmpChallenges;
                        if (_cursor.isNull(_cursorIndexOfChallenges)) {
                            _tmpChallenges = null;
                        } else {
                            _tmpChallenges = _cursor.getString(_cursorIndexOfChallenges);
                        }
                        final List<Media> _tmpMedia;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfMedia)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfMedia);
                        }
                        _tmpMedia = converter.stringToMedia(_tmp);
                        final List<PlantProperty> _tmpProperty;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfProperty)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfProperty);
                        }
                        _tmpProperty = converter.stringToProperties(_tmp_1);
                        final String _tmpClassName;
                        if (_cursor.isNull(_cursorIndexOfClassName)) {
                            _tmpClassName = null;
                        } else {
                            _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
                        }
                        final float _tmpRating;
                        _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
                        final int _tmpCommentCount;
                        _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
                        final String _tmpBuyLink;
                        if (_cursor.isNull(_cursorIndexOfBuyLink)) {
                            _tmpBuyLink = null;
                        } else {
                            _tmpBuyLink = _cursor.getString(_cursorIndexOfBuyLink);
                        }
                        final Integer _tmpPlantCategory;
                        if (_cursor.isNull(_cursorIndexOfPlantCategory)) {
                            _tmpPlantCategory = null;
                        } else {
                            _tmpPlantCategory = _cursor.getInt(_cursorIndexOfPlantCategory);
                        }
                        final String _tmpIsEnabled;
                        if (_cursor.isNull(_cursorIndexOfIsEnabled)) {
                            _tmpIsEnabled = null;
                        } else {
                            _tmpIsEnabled = _cursor.getString(_cursorIndexOfIsEnabled);
                        }
                        final String _tmpNeedMaintain;
                        if (_cursor.isNull(_cursorIndexOfNeedMaintain)) {
                            _tmpNeedMaintain = null;
                        } else {
                            _tmpNeedMaintain = _cursor.getString(_cursorIndexOfNeedMaintain);
                        }
                        // Construction and flag setting match the other plant readers, so a row
                        // written through insertPlant comes back with the same favorite and
                        // in-garden values.
                        _item = new Plant(_tmpId,_tmpFaName,_tmpEnName,_tmpScientificName,_tmpStandardOfBeauty,_tmpDescription,_tmpIntroduction,_tmpMaintenance,_tmpChallenges,_tmpMedia,_tmpProperty,_tmpClassName,_tmpRating,_tmpCommentCount,_tmpBuyLink,_tmpPlantCategory,_tmpIsEnabled,_tmpNeedMaintain);
                        final boolean _tmpFavorite;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
                        _tmpFavorite = _tmp_2 != 0;
                        _item.setFavorite(_tmpFavorite);
                        final boolean _tmpInGarden;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfInGarden);
                        _tmpInGarden = _tmp_3 != 0;
                        _item.setInGarden(_tmpInGarden);
                        _cursor.getInt(_cursorIndexOfIsEnabled_1);
                        _cursor.getInt(_cursorIndexOfNeedMaintain_1);
                        _result.add(_item);
                    }
                    // An empty table yields an empty list, and the Single still succeeds.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Emits exactly one plant or fails. The id is bound now and the query runs on subscription. If
     * no row has that id, the Single fails with EmptyResultSetException rather than emitting null.
     */
    @Override
    public Single<Plant> getPlantById(final int id) {
        final String _sql = "SELECT * FROM plants WHERE id = ?";
        // One argument, for the single placeholder in the WHERE clause.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        return RxRoom.createSingle(new Callable<Plant>() {
            @Override
            public Plant call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfFaName = CursorUtil.getColumnIndexOrThrow(_cursor, "fa_name");
                    final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "en_name");
                    final int _cursorIndexOfScientificName = CursorUtil.getColumnIndexOrThrow(_cursor, "scientific_name");
                    final int _cursorIndexOfStandardOfBeauty = CursorUtil.getColumnIndexOrThrow(_cursor, "standard_of_beauty");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfIntroduction = CursorUtil.getColumnIndexOrThrow(_cursor, "introduction");
                    final int _cursorIndexOfMaintenance = CursorUtil.getColumnIndexOrThrow(_cursor, "maintenance");
                    final int _cursorIndexOfChallenges = CursorUtil.getColumnIndexOrThrow(_cursor, "challenges");
                    final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
                    final int _cursorIndexOfProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "property");
                    final int _cursorIndexOfClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "class_name");
                    final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
                    final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
                    final int _cursorIndexOfBuyLink = CursorUtil.getColumnIndexOrThrow(_cursor, "buy_link");
                    final int _cursorIndexOfPlantCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "plant_category");
                    final int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_enabled");
                    final int _cursorIndexOfNeedMaintain = CursorUtil.getColumnIndexOrThrow(_cursor, "need_maintain");
                    final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
                    final int _cursorIndexOfInGarden = CursorUtil.getColumnIndexOrThrow(_cursor, "isInGarden");
                    final int _cursorIndexOfIsEnabled_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabled");
                    final int _cursorIndexOfNeedMaintain_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "needMaintain");
                    final Plant _result;
                    // moveToFirst decides the outcome. A row builds the plant, and no row leaves
                    // _result null, which the check below turns into an error. If more than one
                    // row matched, only the first would be read.
                    if (_cursor.moveToFirst()) {
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpFaName;
                        if (_cursor.isNull(_cursorIndexOfFaName)) {
                            _tmpFaName = null;
                        } else {
                            _tmpFaName = _cursor.getString(_cursorIndexOfFaName);
                        }
                        final String _tmpEnName;
                        if (_cursor.isNull(_cursorIndexOfEnName)) {
                            _tmpEnName = null;
                        } else {
                            _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
                        }
                        final String _tmpScientificName;
                        if (_cursor.isNull(_cursorIndexOfScientificName)) {
                            _tmpScientificName = null;
                        } else {
                            _tmpScientificName = _cursor.getString(_cursorIndexOfScientificName);
                        }
                        final String _tmpStandardOfBeauty;
                        if (_cursor.isNull(_cursorIndexOfStandardOfBeauty)) {
                            _tmpStandardOfBeauty = null;
                        } else {
                            _tmpStandardOfBeauty = _cursor.getString(_cursorIndexOfStandardOfBeauty);
                        }
                        final String _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        }
                        final String _tmpIntroduction;
                        if (_cursor.isNull(_cursorIndexOfIntroduction)) {
                            _tmpIntroduction = null;
                        } else {
                            _tmpIntroduction = _cursor.getString(_cursorIndexOfIntroduction);
                        }
                        final String _tmpMaintenance;
                        if (_cursor.isNull(_cursorIndexOfMaintenance)) {
                            _tmpMaintenance = null;
                        } else {
                            _tmpMaintenance = _cursor.getString(_cursorIndexOfMaintenance);
                        }
                        final String _tmpChallenges;
                        if (_cursor.isNull(_cursorIndexOfChallenges)) {
                            _tmpChallenges = null;
                        } else {
                            _tmpChallenges = _cursor.getString(_cursorIndexOfChallenges);
                        }
                        final List<Media> _tmpMedia;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfMedia)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfMedia);
                        }
                        _tmpMedia = converter.stringToMedia(_tmp);
                        final List<PlantProperty> _tmpProperty;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfProperty)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfProperty);
                        }
                        _tmpProperty = converter.stringToProperties(_tmp_1);
                        final String _tmpClassName;
                        if (_cursor.isNull(_cursorIndexOfClassName)) {
                            _tmpClassName = null;
                        } else {
                            _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
                        }
                        final float _tmpRating;
                        _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
                        final int _tmpCommentCount;
                        _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
                        final String _tmpBuyLink;
                        if (_cursor.isNull(_cursorIndexOfBuyLink)) {
                            _tmpBuyLink = null;
                        } else {
                            _tmpBuyLink = _cursor.getString(_cursorIndexOfBuyLink);
                        }
                        final Integer _tmpPlantCategory;
                        if (_cursor.isNull(_cursorIndexOfPlantCategory)) {
                            _tmpPlantCategory = null;
                        } else {
                            _tmpPlantCategory = _cursor.getInt(_cursorIndexOfPlantCategory);
                        }
                        final String _tmpIsEnabled;
                        if (_cursor.isNull(_cursorIndexOfIsEnabled)) {
                            _tmpIsEnabled = null;
                        } else {
                            _tmpIsEnabled = _cursor.getString(_cursorIndexOfIsEnabled);
                        }
                        final String _tmpNeedMaintain;
                        if (_cursor.isNull(_cursorIndexOfNeedMaintain)) {
                            _tmpNeedMaintain = null;
                        } else {
                            _tmpNeedMaintain = _cursor.getString(_cursorIndexOfNeedMaintain);
                        }
                        _result = new Plant(_tmpId,_tmpFaName,_tmpEnName,_tmpScientificName,_tmpStandardOfBeauty,_tmpDescription,_tmpIntroduction,_tmpMaintenance,_tmpChallenges,_tmpMedia,_tmpProperty,_tmpClassName,_tmpRating,_tmpCommentCount,_tmpBuyLink,_tmpPlantCategory,_tmpIsEnabled,_tmpNeedMaintain);
                        // The flags are restored inline from their stored values, with any nonzero
                        // value giving true.
                        _result.setFavorite(_cursor.getInt(_cursorIndexOfFavorite) != 0);
                        _result.setInGarden(_cursor.getInt(_cursorIndexOfInGarden) != 0);
                        _cursor.getInt(_cursorIndexOfIsEnabled_1);
                        _cursor.getInt(_cursorIndexOfNeedMaintain_1);
                    } else {
                        _result = null;
                    }
                    if (_result == null) {
                        // The message carries the SQL text with its placeholder, not the bound id,
                        // so a failed lookup for id 42 reports only WHERE id = ?.
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns every reminder whose plant_id equals plantId, in no set order because the SQL has no
     * ORDER BY. A plant with no reminders yields an empty list.
     */
    @Override
    public Single<List<Reminder>> getRemindersByPlantId(final int plantId) {
        final String _sql = "SELECT * FROM reminders WHERE plant_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, plantId);
        return RxRoom.createSingle(new Callable<List<Reminder>>() {
            @Override
            public List<Reminder> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // These 16 column names must match the reminder adapter's INSERT list, and the
                    // other two reminder readers use the same set.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfUniqueRequestCode = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueRequestCode");
                    final int _cursorIndexOfPlantId = CursorUtil.getColumnIndexOrThrow(_cursor, "plant_id");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
                    final int _cursorIndexOfMin = CursorUtil.getColumnIndexOrThrow(_cursor, "min");
                    final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
                    final int _cursorIndexOfInitRunYear = CursorUtil.getColumnIndexOrThrow(_cursor, "init_run_year");
                    final int _cursorIndexOfInitRunMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "init_run_month");
                    final int _cursorIndexOfInitRunDay = CursorUtil.getColumnIndexOrThrow(_cursor, "init_run_day");
                    final int _cursorIndexOfLastRunYear = CursorUtil.getColumnIndexOrThrow(_cursor, "last_run_year");
                    final int _cursorIndexOfLastRunMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "last_run_month");
                    final int _cursorIndexOfLastRunDay = CursorUtil.getColumnIndexOrThrow(_cursor, "last_run_day");
                    final int _cursorIndexOfIsEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnable");
                    final int _cursorIndexOfIsInit = CursorUtil.getColumnIndexOrThrow(_cursor, "isInit");
                    final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "period");
                    final List<Reminder> _result = new ArrayList<Reminder>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Reminder _item;
                        final String _tmpId;
                        // The reminder id is text and may be NULL, so it goes through isNull like
                        // the other strings.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final int _tmpUniqueRequestCode;
                        _tmpUniqueRequestCode = _cursor.getInt(_cursorIndexOfUniqueRequestCode);
                        final int _tmpPlantId;
                        _tmpPlantId = _cursor.getInt(_cursorIndexOfPlantId);
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        // The numeric schedule columns go straight through getInt, matching the
                        // bindLong calls that wrote them.
                        final int _tmpHour;
                        _tmpHour = _cursor.getInt(_cursorIndexOfHour);
                        final int _tmpMin;
                        _tmpMin = _cursor.getInt(_cursorIndexOfMin);
                        final int _tmpRepeat;
                        _tmpRepeat = _cursor.getInt(_cursorIndexOfRepeat);
                        final int _tmpInitRunYear;
                        _tmpInitRunYear = _cursor.getInt(_cursorIndexOfInitRunYear);
                        final int _tmpInitRunMonth;
                        _tmpInitRunMonth = _cursor.getInt(_cursorIndexOfInitRunMonth);
                        final int _tmpInitRunDay;
                        _tmpInitRunDay = _cursor.getInt(_cursorIndexOfInitRunDay);
                        final int _tmpLastRunYear;
                        _tmpLastRunYear = _cursor.getInt(_cursorIndexOfLastRunYear);
                        final int _tmpLastRunMonth;
                        _tmpLastRunMonth = _cursor.getInt(_cursorIndexOfLastRunMonth);
                        final int _tmpLastRunDay;
                        _tmpLastRunDay = _cursor.getInt(_cursorIndexOfLastRunDay);
                        final boolean _tmpIsEnable;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsEnable);
                        // isEnable comes back true for any nonzero value, and the adapter writes
                        // only 1 or 0.
                        _tmpIsEnable = _tmp != 0;
                        final boolean _tmpIsInit;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsInit);
                        _tmpIsInit = _tmp_1 != 0;
                        final int _tmpPeriod;
                        _tmpPeriod = _cursor.getInt(_cursorIndexOfPeriod);
                        // All 16 values, flags included, go through the constructor. No setters
                        // are needed afterwards, unlike in the plant and pest readers.
                        _item = new Reminder(_tmpId,_tmpUniqueRequestCode,_tmpPlantId,_tmpType,_tmpHour,_tmpMin,_tmpRepeat,_tmpInitRunYear,_tmpInitRunMonth,_tmpInitRunDay,_tmpLastRunYear,_tmpLastRunMonth,_tmpLastRunDay,_tmpIsEnable,_tmpIsInit,_tmpPeriod);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns only reminders whose isEnable and isInit columns both equal 1. A reminder stored
     * with isEnable true but isInit false is left out, and the result has no set order.
     */
    @Override
    public Single<List<Reminder>> getAllReminders() {
        final String _sql = "SELECT * FROM reminders WHERE isEnable = 1 and isInit = 1";
        // There are no arguments, so nothing is bound and the same query text serves every
        // subscription.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<List<Reminder>>() {
            @Override
            public List<Reminder> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfUniqueRequestCode = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueRequestCode");
                    final int _cursorIndexOfPlantId = CursorUtil.getColumnIndexOrThrow(_cursor, "plant_id");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
                    final int _cursorIndexOfMin = CursorUtil.getColumnIndexOrThrow(_cursor, "min");
                    final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
                    final int _cursorIndexOfInitRunYear = CursorUtil.getColumnIndexOrThrow(_cursor, "init_run_year");
                    final int _cursorIndexOfInitRunMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "init_run_month");
                    final int _cursorIndexOfInitRunDay = CursorUtil.getColumnIndexOrThrow(_cursor, "init_run_day");
                    final int _cursorIndexOfLastRunYear = CursorUtil.getColumnIndexOrThrow(_cursor, "last_run_year");
                    final int _cursorIndexOfLastRunMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "last_run_month");
                    final int _cursorIndexOfLastRunDay = CursorUtil.getColumnIndexOrThrow(_cursor, "last_run_day");
                    final int _cursorIndexOfIsEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnable");
                    final int _cursorIndexOfIsInit = CursorUtil.getColumnIndexOrThrow(_cursor, "isInit");
                    final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "period");
                    // Each row that passes the filter becomes one Reminder. An empty result gives
                    // an empty list, not an error.
                    final List<Reminder> _result = new ArrayList<Reminder>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Reminder _item;
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final int _tmpUniqueRequestCode;
                        _tmpUniqueRequestCode = _cursor.getInt(_cursorIndexOfUniqueRequestCode);
                        final int _tmpPlantId;
                        _tmpPlantId = _cursor.getInt(_cursorIndexOfPlantId);
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        final int _tmpHour;
                        _tmpHour = _cursor.getInt(_cursorIndexOfHour);
                        final int _tmpMin;
                        _tmpMin = _cursor.getInt(_cursorIndexOfMin);
                        final int _tmpRepeat;
                        _tmpRepeat = _cursor.getInt(_cursorIndexOfRepeat);
                        final int _tmpInitRunYear;
                        _tmpInitRunYear = _cursor.getInt(_cursorIndexOfInitRunYear);
                        final int _tmpInitRunMonth;
                        _tmpInitRunMonth = _cursor.getInt(_cursorIndexOfInitRunMonth);
                        final int _tmpInitRunDay;
                        _tmpInitRunDay = _cursor.getInt(_cursorIndexOfInitRunDay);
                        final int _tmpLastRunYear;
                        _tmpLastRunYear = _cursor.getInt(_cursorIndexOfLastRunYear);
                        final int _tmpLastRunMonth;
                        _tmpLastRunMonth = _cursor.getInt(_cursorIndexOfLastRunMonth);
                        final int _tmpLastRunDay;
                        _tmpLastRunDay = _cursor.getInt(_cursorIndexOfLastRunDay);
                        final boolean _tmpIsEnable;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsEnable);
                        _tmpIsEnable = _tmp != 0;
                        final boolean _tmpIsInit;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsInit);
                        _tmpIsInit = _tmp_1 != 0;
                        final int _tmpPeriod;
                        _tmpPeriod = _cursor.getInt(_cursorIndexOfPeriod);
                        // Constructed exactly as in getRemindersByPlantId, so both readers produce
                        // Reminders with the same field values for the same row.
                        _item = new Reminder(_tmpId,_tmpUniqueRequestCode,_tmpPlantId,_tmpType,_tmpHour,_tmpMin,_tmpRepeat,_tmpInitRunYear,_tmpInitRunMonth,_tmpInitRunDay,_tmpLastRunYear,_tmpLastRunMonth,_tmpLastRunDay,_tmpIsEnable,_tmpIsInit,_tmpPeriod);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns at most five posts, those with the highest ids, highest first. With posts 1 to 8
     * stored, the list is 8, 7, 6, 5, 4.
     */
    @Override
    public Single<List<Post>> getAllPosts() {
        final String _sql = "SELECT * FROM posts order by id DESC LIMIT 5";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<List<Post>>() {
            @Override
            public List<Post> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
                    final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
                    final List<Post> _result = new ArrayList<Post>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Post _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final String _tmpBody;
                        if (_cursor.isNull(_cursorIndexOfBody)) {
                            _tmpBody = null;
                        } else {
                            _tmpBody = _cursor.getString(_cursorIndexOfBody);
                        }
                        final List<Media> _tmpMedia;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfMedia)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfMedia);
                        }
                        // The media text, or null when the column is NULL, goes to stringToMedia.
                        // This reverses the post adapter's mediaToString.
                        _tmpMedia = converter.stringToMedia(_tmp);
                        // A Post is built from all four columns at once, and there are no flags to
                        // set afterwards.
                        _item = new Post(_tmpId,_tmpTitle,_tmpBody,_tmpMedia);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns at most 50 pests, highest id first. With 70 pests stored under ids 1 to 70, the list
     * holds 70 down to 21.
     */
    @Override
    public Single<List<Pest>> getAllPests() {
        final String _sql = "SELECT * FROM pests order by id DESC LIMIT 50";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<List<Pest>>() {
            @Override
            public List<Pest> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfFaName = CursorUtil.getColumnIndexOrThrow(_cursor, "fa_name");
                    final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "en_name");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
                    final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
                    // isFavorite is the only column that is not passed to the Pest constructor. It
                    // is applied with setFavorite after construction.
                    final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
                    final List<Pest> _result = new ArrayList<Pest>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Pest _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpFaName;
                        if (_cursor.isNull(_cursorIndexOfFaName)) {
                            _tmpFaName = null;
                        } else {
                            _tmpFaName = _cursor.getString(_cursorIndexOfFaName);
                        }
                        final String _tmpEnName;
                        if (_cursor.isNull(_cursorIndexOfEnName)) {
                            _tmpEnName = null;
                        } else {
                            _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
                        }
                        final String _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        }
                        final String _tmpBody;
                        if (_cursor.isNull(_cursorIndexOfBody)) {
                            _tmpBody = null;
                        } else {
                            _tmpBody = _cursor.getString(_cursorIndexOfBody);
                        }
                        final List<Media> _tmpMedia;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfMedia)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfMedia);
                        }
                        _tmpMedia = converter.stringToMedia(_tmp);
                        // The constructor takes six values, and favorite status follows through
                        // setFavorite.
                        _item = new Pest(_tmpId,_tmpFaName,_tmpEnName,_tmpDescription,_tmpBody,_tmpMedia);
                        final boolean _tmpFavorite;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
                        _tmpFavorite = _tmp_1 != 0;
                        _item.setFavorite(_tmpFavorite);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Builds an IN list sized to ids, as getPlantsByIds does, so two ids give id IN (?,?). ids
     * must not be null, rows come back in SQLite's order rather than the order of ids, and
     * duplicate ids do not duplicate rows.
     */
    @Override
    public Single<List<Pest>> getPestsByIds(final List<Integer> ids) {
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT * FROM pests WHERE id IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        final String _sql = _stringBuilder.append(")").toString();
        // The argument count matches the placeholder count appended above.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize + 0);
        int _argIndex = 1;
        // Fills placeholders from 1 upward in list order. A NULL placeholder never equals any id.
        for (Integer _item : ids) {
            // A null element takes the bindNull branch instead of being passed to bindLong.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        return RxRoom.createSingle(new Callable<List<Pest>>() {
            @Override
            public List<Pest> call() throws Exception {
                // The query that was bound at call time runs here, on subscription.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfFaName = CursorUtil.getColumnIndexOrThrow(_cursor, "fa_name");
                    final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "en_name");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
                    final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
                    final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
                    final List<Pest> _result = new ArrayList<Pest>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Pest _item_1;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpFaName;
                        if (_cursor.isNull(_cursorIndexOfFaName)) {
                            _tmpFaName = null;
                        } else {
                            _tmpFaName = _cursor.getString(_cursorIndexOfFaName);
                        }
                        final String _tmpEnName;
                        if (_cursor.isNull(_cursorIndexOfEnName)) {
                            _tmpEnName = null;
                        } else {
                            _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
                        }
                        final String _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        }
                        final String _tmpBody;
                        if (_cursor.isNull(_cursorIndexOfBody)) {
                            _tmpBody = null;
                        } else {
                            _tmpBody = _cursor.getString(_cursorIndexOfBody);
                        }
                        final List<Media> _tmpMedia;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfMedia)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfMedia);
                        }
                        _tmpMedia = converter.stringToMedia(_tmp);
                        _item_1 = new Pest(_tmpId,_tmpFaName,_tmpEnName,_tmpDescription,_tmpBody,_tmpMedia);
                        final boolean _tmpFavorite;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
                        _tmpFavorite = _tmp_1 != 0;
                        _item_1.setFavorite(_tmpFavorite);
                        _result.add(_item_1);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Lists every question in one forum category, highest id first. Unlike getAllForumQuestions it
     * has no LIMIT. The match is on forum_category_id, not on the serialized category text.
     */
    @Override
    public Single<List<ForumQuestion>> getForumQuestionsByCategory(final int forumCategoryId) {
        final String _sql = "SELECT * FROM forumQuestion WHERE forum_category_id=? order by id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Bound once, when the method is called, so resubscribing reruns the query with this same
        // id.
        _statement.bindLong(_argIndex, forumCategoryId);
        return RxRoom.createSingle(new Callable<List<ForumQuestion>>() {
            @Override
            public List<ForumQuestion> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // These 15 names must match the forum question adapter's column list. The
                    // three forum question readers all rely on them.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
                    final int _cursorIndexOfClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "class_name");
                    final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
                    final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "like_count");
                    final int _cursorIndexOfPlantId = CursorUtil.getColumnIndexOrThrow(_cursor, "plant_id");
                    final int _cursorIndexOfPlant = CursorUtil.getColumnIndexOrThrow(_cursor, "plant");
                    final int _cursorIndexOfForumCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "forum_category_id");
                    final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
                    final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_liked");
                    final int _cursorIndexOfCreatedAtAgo = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at_ago");
                    final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
                    final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
                    final int _cursorIndexOfIsLikeLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "isLikeLoading");
                    final List<ForumQuestion> _result = new ArrayList<ForumQuestion>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ForumQuestion _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final String _tmpBody;
                        if (_cursor.isNull(_cursorIndexOfBody)) {
                            _tmpBody = null;
                        } else {
                            _tmpBody = _cursor.getString(_cursorIndexOfBody);
                        }
                        final String _tmpClassName;
                        if (_cursor.isNull(_cursorIndexOfClassName)) {
                            _tmpClassName = null;
                        } else {
                            _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
                        }
                        final User _tmpUser;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfUser)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfUser);
                        }
                        // The user column's text is turned back into a User by the converter. The
                        // write side produced it with userToString.
                        _tmpUser = converter.stringToUser(_tmp);
                        final int _tmpLikeCount;
                        _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
                        // plant_id comes back as an Integer, null when the column is NULL, so a
                        // question without a plant is not mistaken for plant 0.
                        final Integer _tmpPlantId;
                        if (_cursor.isNull(_cursorIndexOfPlantId)) {
                            _tmpPlantId = null;
                        } else {
                            _tmpPlantId = _cursor.getInt(_cursorIndexOfPlantId);
                        }
                        final Plant _tmpPlant;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfPlant)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfPlant);
                        }
                        // The stored plant copy is decoded here. It reflects the plant as it was
                        // when the question was written, not the current plants row.
                        _tmpPlant = converter.stringToPlant(_tmp_1);
                        final int _tmpForumCategoryId;
                        _tmpForumCategoryId = _cursor.getInt(_cursorIndexOfForumCategoryId);
                        final int _tmpCommentCount;
                        _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
                        final boolean _tmpIsLiked;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLiked);
                        // is_liked is a 1 or 0 column read back as a boolean, with any nonzero
                        // value meaning true.
                        _tmpIsLiked = _tmp_2 != 0;
                        final String _tmpCreatedAtAgo;
                        if (_cursor.isNull(_cursorIndexOfCreatedAtAgo)) {
                            _tmpCreatedAtAgo = null;
                        } else {
                            _tmpCreatedAtAgo = _cursor.getString(_cursorIndexOfCreatedAtAgo);
                        }
                        final List<Media> _tmpMedia;
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfMedia)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfMedia);
                        }
                        _tmpMedia = converter.stringToMedia(_tmp_3);
                        final ForumCategory _tmpCategory;
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfCategory)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfCategory);
                        }
                        // The category text becomes a ForumCategory through the converter,
                        // independently of the forum_category_id read above.
                        _tmpCategory = converter.stringToForumCategory(_tmp_4);
                        // Fourteen values go through the constructor. isLikeLoading is the one
                        // applied afterwards, through setLikeLoading.
                        _item = new ForumQuestion(_tmpId,_tmpTitle,_tmpBody,_tmpClassName,_tmpUser,_tmpLikeCount,_tmpPlantId,_tmpPlant,_tmpForumCategoryId,_tmpCommentCount,_tmpIsLiked,_tmpCreatedAtAgo,_tmpMedia,_tmpCategory);
                        final boolean _tmpIsLikeLoading;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsLikeLoading);
                        _tmpIsLikeLoading = _tmp_5 != 0;
                        _item.setLikeLoading(_tmpIsLikeLoading);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Matches questions whose title or body contains query, highest id first, with no LIMIT. The
     * LIKE rules are those of searchPlants: ASCII case is ignored by default, % and _ in query act
     * as wildcards, and an empty query matches every row with a non-null title or body.
     */
    @Override
    public Single<List<ForumQuestion>> searchForumQuestions(final String query) {
        final String _sql = "SELECT * FROM forumQuestion WHERE title LIKE '%' || ? || '%' or body LIKE '%' || ? || '%' order by id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindString(_argIndex, query);
        _argIndex = 2;
        // query fills both placeholders, first for title and then for body.
        _statement.bindString(_argIndex, query);
        return RxRoom.createSingle(new Callable<List<ForumQuestion>>() {
            @Override
            public List<ForumQuestion> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
                    final int _cursorIndexOfClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "class_name");
                    final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
                    final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "like_count");
                    final int _cursorIndexOfPlantId = CursorUtil.getColumnIndexOrThrow(_cursor, "plant_id");
                    final int _cursorIndexOfPlant = CursorUtil.getColumnIndexOrThrow(_cursor, "plant");
                    final int _cursorIndexOfForumCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "forum_category_id");
                    final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
                    final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_liked");
                    final int _cursorIndexOfCreatedAtAgo = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at_ago");
                    final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
                    final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
                    final int _cursorIndexOfIsLikeLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "isLikeLoading");
                    final List<ForumQuestion> _result = new ArrayList<ForumQuestion>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ForumQuestion _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final String _tmpBody;
                        if (_cursor.isNull(_cursorIndexOfBody)) {
                            _tmpBody = null;
                        } else {
                            _tmpBody = _cursor.getString(_cursorIndexOfBody);
                        }
                        final String _tmpClassName;
                        if (_cursor.isNull(_cursorIndexOfClassName)) {
                            _tmpClassName = null;
                        } else {
                            _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
                        }
                        final User _tmpUser;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfUser)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfUser);
                        }
                        _tmpUser = converter.stringToUser(_tmp);
                        final int _tmpLikeCount;
                        _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
                        final Integer _tmpPlantId;
                        if (_cursor.isNull(_cursorIndexOfPlantId)) {
                            _tmpPlantId = null;
                        } else {
                            _tmpPlantId = _cursor.getInt(_cursorIndexOfPlantId);
                        }
                        final Plant _tmpPlant;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfPlant)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfPlant);
                        }
                        // Decodes the embedded plant copy, as the other forum readers do.
                        _tmpPlant = converter.stringToPlant(_tmp_1);
                        final int _tmpForumCategoryId;
                        _tmpForumCategoryId = _cursor.getInt(_cursorIndexOfForumCategoryId);
                        final int _tmpCommentCount;
                        _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
                        final boolean _tmpIsLiked;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLiked);
                        _tmpIsLiked = _tmp_2 != 0;
                        final String _tmpCreatedAtAgo;
                        if (_cursor.isNull(_cursorIndexOfCreatedAtAgo)) {
                            _tmpCreatedAtAgo = null;
                        } else {
                            _tmpCreatedAtAgo = _cursor.getString(_cursorIndexOfCreatedAtAgo);
                        }
                        final List<Media> _tmpMedia;
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfMedia)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfMedia);
                        }
                        _tmpMedia = converter.stringToMedia(_tmp_3);
                        final ForumCategory _tmpCategory;
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfCategory)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfCategory);
                        }
                        _tmpCategory = converter.stringToForumCategory(_tmp_4);
                        // Built the same way as in getForumQuestionsByCategory, with like-loading
                        // applied afterwards.
                        _item = new ForumQuestion(_tmpId,_tmpTitle,_tmpBody,_tmpClassName,_tmpUser,_tmpLikeCount,_tmpPlantId,_tmpPlant,_tmpForumCategoryId,_tmpCommentCount,_tmpIsLiked,_tmpCreatedAtAgo,_tmpMedia,_tmpCategory);
                        final boolean _tmpIsLikeLoading;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsLikeLoading);
                        _tmpIsLikeLoading = _tmp_5 != 0;
                        _item.setLikeLoading(_tmpIsLikeLoading);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns at most 50 questions across all categories, highest id first. With 80 questions
     * stored under ids 1 to 80, the list holds 80 down to 31.
     */
    @Override
    public Single<List<ForumQuestion>> getAllForumQuestions() {
        final String _sql = "SELECT * FROM forumQuestion order by id DESC LIMIT 50";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<List<ForumQuestion>>() {
            @Override
            public List<ForumQuestion> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
                    final int _cursorIndexOfClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "class_name");
                    final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
                    final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "like_count");
                    final int _cursorIndexOfPlantId = CursorUtil.getColumnIndexOrThrow(_cursor, "plant_id");
                    final int _cursorIndexOfPlant = CursorUtil.getColumnIndexOrThrow(_cursor, "plant");
                    final int _cursorIndexOfForumCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "forum_category_id");
                    final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
                    final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_liked");
                    final int _cursorIndexOfCreatedAtAgo = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at_ago");
                    final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
                    final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
                    final int _cursorIndexOfIsLikeLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "isLikeLoading");
                    // Sized from getCount, which the LIMIT caps at 50.
                    final List<ForumQuestion> _result = new ArrayList<ForumQuestion>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ForumQuestion _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final String _tmpBody;
                        if (_cursor.isNull(_cursorIndexOfBody)) {
                            _tmpBody = null;
                        } else {
                            _tmpBody = _cursor.getString(_cursorIndexOfBody);
                        }
                        final String _tmpClassName;
                        if (_cursor.isNull(_cursorIndexOfClassName)) {
                            _tmpClassName = null;
                        } else {
                            _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
                        }
                        final User _tmpUser;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfUser)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfUser);
                        }
                        _tmpUser = converter.stringToUser(_tmp);
                        final int _tmpLikeCount;
                        _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
                        final Integer _tmpPlantId;
                        if (_cursor.isNull(_cursorIndexOfPlantId)) {
                            _tmpPlantId = null;
                        } else {
                            _tmpPlantId = _cursor.getInt(_cursorIndexOfPlantId);
                        }
                        final Plant _tmpPlant;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfPlant)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfPlant);
                        }
                        _tmpPlant = converter.stringToPlant(_tmp_1);
                        final int _tmpForumCategoryId;
                        _tmpForumCategoryId = _cursor.getInt(_cursorIndexOfForumCategoryId);
                        final int _tmpCommentCount;
                        _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
                        final boolean _tmpIsLiked;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLiked);
                        _tmpIsLiked = _tmp_2 != 0;
                        final String _tmpCreatedAtAgo;
                        if (_cursor.isNull(_cursorIndexOfCreatedAtAgo)) {
                            _tmpCreatedAtAgo = null;
                        } else {
                            _tmpCreatedAtAgo = _cursor.getString(_cursorIndexOfCreatedAtAgo);
                        }
                        final List<Media> _tmpMedia;
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfMedia)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfMedia);
                        }
                        _tmpMedia = converter.stringToMedia(_tmp_3);
                        final ForumCategory _tmpCategory;
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfCategory)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfCategory);
                        }
                        _tmpCategory = converter.stringToForumCategory(_tmp_4);
                        _item = new ForumQuestion(_tmpId,_tmpTitle,_tmpBody,_tmpClassName,_tmpUser,_tmpLikeCount,_tmpPlantId,_tmpPlant,_tmpForumCategoryId,_tmpCommentCount,_tmpIsLiked,_tmpCreatedAtAgo,_tmpMedia,_tmpCategory);
                        final boolean _tmpIsLikeLoading;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsLikeLoading);
                        _tmpIsLikeLoading = _tmp_5 != 0;
                        // Restores the stored like-loading flag, so the value the adapter wrote
                        // comes back unchanged.
                        _item.setLikeLoading(_tmpIsLikeLoading);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Matches pests whose fa_name or en_name contains query, highest id first, with no LIMIT. LIKE
     * behaves as described for searchPlants.
     */
    @Override
    public Single<List<Pest>> searchPests(final String query) {
        final String _sql = "SELECT * FROM pests WHERE fa_name LIKE '%' || ? || '%' or en_name LIKE '%' || ? || '%' order by id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // query is bound twice, once for each name column.
        _statement.bindString(_argIndex, query);
        _argIndex = 2;
        _statement.bindString(_argIndex, query);
        return RxRoom.createSingle(new Callable<List<Pest>>() {
            @Override
            public List<Pest> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfFaName = CursorUtil.getColumnIndexOrThrow(_cursor, "fa_name");
                    final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "en_name");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
                    final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
                    final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
                    final List<Pest> _result = new ArrayList<Pest>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Pest _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpFaName;
                        if (_cursor.isNull(_cursorIndexOfFaName)) {
                            _tmpFaName = null;
                        } else {
                            _tmpFaName = _cursor.getString(_cursorIndexOfFaName);
                        }
                        final String _tmpEnName;
                        if (_cursor.isNull(_cursorIndexOfEnName)) {
                            _tmpEnName = null;
                        } else {
                            _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
                        }
                        final String _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        }
                        final String _tmpBody;
                        if (_cursor.isNull(_cursorIndexOfBody)) {
                            _tmpBody = null;
                        } else {
                            _tmpBody = _cursor.getString(_cursorIndexOfBody);
                        }
                        final List<Media> _tmpMedia;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfMedia)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfMedia);
                        }
                        _tmpMedia = converter.stringToMedia(_tmp);
                        _item = new Pest(_tmpId,_tmpFaName,_tmpEnName,_tmpDescription,_tmpBody,_tmpMedia);
                        final boolean _tmpFavorite;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
                        _tmpFavorite = _tmp_1 != 0;
                        // The favorite flag is restored after construction, as in getAllPests.
                        _item.setFavorite(_tmpFavorite);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Emits one pest, or fails with EmptyResultSetException when no row has that id. It never
     * emits null.
     */
    @Override
    public Single<Pest> getPestById(final int id) {
        final String _sql = "SELECT * FROM pests WHERE id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        return RxRoom.createSingle(new Callable<Pest>() {
            @Override
            public Pest call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfFaName = CursorUtil.getColumnIndexOrThrow(_cursor, "fa_name");
                    final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "en_name");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
                    final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
                    final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
                    final Pest _result;
                    // Only the first row is read. A missing row leaves _result null for the check
                    // below.
                    if (_cursor.moveToFirst()) {
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpFaName;
                        if (_cursor.isNull(_cursorIndexOfFaName)) {
                            _tmpFaName = null;
                        } else {
                            _tmpFaName = _cursor.getString(_cursorIndexOfFaName);
                        }
                        final String _tmpEnName;
                        if (_cursor.isNull(_cursorIndexOfEnName)) {
                            _tmpEnName = null;
                        } else {
                            _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
                        }
                        final String _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        }
                        final String _tmpBody;
                        if (_cursor.isNull(_cursorIndexOfBody)) {
                            _tmpBody = null;
                        } else {
                            _tmpBody = _cursor.getString(_cursorIndexOfBody);
                        }
                        final List<Media> _tmpMedia;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfMedia)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfMedia);
                        }
                        _tmpMedia = converter.stringToMedia(_tmp);
                        _result = new Pest(_tmpId,_tmpFaName,_tmpEnName,_tmpDescription,_tmpBody,_tmpMedia);
                        final boolean _tmpFavorite;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
                        _tmpFavorite = _tmp_1 != 0;
                        _result.setFavorite(_tmpFavorite);
                    } else {
                        _result = null;
                    }
                    if (_result == null) {
                        // The message includes the SQL with its ? placeholder, not the id that was
                        // looked up.
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns every favorite stored under the given model string, in no set order. Each Favorite
     * carries its id, model and modelID.
     */
    @Override
    public Single<List<Favorite>> getFavoritesByModel(final String model) {
        final String _sql = "SELECT * FROM favorites WHERE model=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, model);
        return RxRoom.createSingle(new Callable<List<Favorite>>() {
            @Override
            public List<Favorite> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
                    final int _cursorIndexOfModelID = CursorUtil.getColumnIndexOrThrow(_cursor, "modelID");
                    final List<Favorite> _result = new ArrayList<Favorite>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Favorite _item;
                        final int _tmpId;
                        // A Favorite is built from all three columns in one constructor call, with
                        // no flags set afterwards.
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpModel;
                        if (_cursor.isNull(_cursorIndexOfModel)) {
                            _tmpModel = null;
                        } else {
                            _tmpModel = _cursor.getString(_cursorIndexOfModel);
                        }
                        final int _tmpModelID;
                        _tmpModelID = _cursor.getInt(_cursorIndexOfModelID);
                        _item = new Favorite(_tmpId,_tmpModel,_tmpModelID);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns every garden row, with no filter on user_id and no ORDER BY. Rows enter this table
     * through insertGardenPlant and insertGardenPlants and leave through
     * deleteGardenPlantByPlantId.
     */
    @Override
    public Single<List<GardenPlant>> getAllGardenPlants() {
        final String _sql = "SELECT * FROM gardenPlants";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<List<GardenPlant>>() {
            @Override
            public List<GardenPlant> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfPlantId = CursorUtil.getColumnIndexOrThrow(_cursor, "plant_id");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                    final List<GardenPlant> _result = new ArrayList<GardenPlant>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final GardenPlant _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final int _tmpPlantId;
                        // plant_id and user_id are read as plain ints, matching the bindLong calls
                        // that had no null branch.
                        _tmpPlantId = _cursor.getInt(_cursorIndexOfPlantId);
                        final int _tmpUserId;
                        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                        _item = new GardenPlant(_tmpId,_tmpPlantId,_tmpUserId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns all plant categories with no filter or order. An empty table gives an empty list.
     */
    @Override
    public Single<List<PlantCategory>> getPlantCategories() {
        final String _sql = "SELECT * FROM plantCategories";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<List<PlantCategory>>() {
            @Override
            public List<PlantCategory> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfFaName = CursorUtil.getColumnIndexOrThrow(_cursor, "fa_name");
                    final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "en_name");
                    final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
                    final List<PlantCategory> _result = new ArrayList<PlantCategory>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PlantCategory _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpFaName;
                        if (_cursor.isNull(_cursorIndexOfFaName)) {
                            _tmpFaName = null;
                        } else {
                            _tmpFaName = _cursor.getString(_cursorIndexOfFaName);
                        }
                        final String _tmpEnName;
                        if (_cursor.isNull(_cursorIndexOfEnName)) {
                            _tmpEnName = null;
                        } else {
                            _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
                        }
                        final String _tmpIconUrl;
                        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                            _tmpIconUrl = null;
                        } else {
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                        }
                        // Each row maps to one PlantCategory whose name and icon fields may be
                        // null.
                        _item = new PlantCategory(_tmpId,_tmpFaName,_tmpEnName,_tmpIconUrl);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns all forum categories with no filter or order. They are read the same way as plant
     * categories but built into ForumCategory.
     */
    @Override
    public Single<List<ForumCategory>> getForumCategories() {
        final String _sql = "SELECT * FROM forumCategories";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<List<ForumCategory>>() {
            @Override
            public List<ForumCategory> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfFaName = CursorUtil.getColumnIndexOrThrow(_cursor, "fa_name");
                    final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "en_name");
                    final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
                    final List<ForumCategory> _result = new ArrayList<ForumCategory>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ForumCategory _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpFaName;
                        if (_cursor.isNull(_cursorIndexOfFaName)) {
                            _tmpFaName = null;
                        } else {
                            _tmpFaName = _cursor.getString(_cursorIndexOfFaName);
                        }
                        final String _tmpEnName;
                        if (_cursor.isNull(_cursorIndexOfEnName)) {
                            _tmpEnName = null;
                        } else {
                            _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
                        }
                        final String _tmpIconUrl;
                        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                            _tmpIconUrl = null;
                        } else {
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                        }
                        _item = new ForumCategory(_tmpId,_tmpFaName,_tmpEnName,_tmpIconUrl);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Looks up a reminder by its text id. The Single fails with EmptyResultSetException when no
     * row matches, and otherwise emits the first matching row.
     */
    @Override
    public Single<Reminder> getReminderById(final String id) {
        final String _sql = "SELECT * FROM reminders WHERE id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, id);
        return RxRoom.createSingle(new Callable<Reminder>() {
            @Override
            public Reminder call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfUniqueRequestCode = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueRequestCode");
                    final int _cursorIndexOfPlantId = CursorUtil.getColumnIndexOrThrow(_cursor, "plant_id");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
                    final int _cursorIndexOfMin = CursorUtil.getColumnIndexOrThrow(_cursor, "min");
                    final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
                    final int _cursorIndexOfInitRunYear = CursorUtil.getColumnIndexOrThrow(_cursor, "init_run_year");
                    final int _cursorIndexOfInitRunMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "init_run_month");
                    final int _cursorIndexOfInitRunDay = CursorUtil.getColumnIndexOrThrow(_cursor, "init_run_day");
                    final int _cursorIndexOfLastRunYear = CursorUtil.getColumnIndexOrThrow(_cursor, "last_run_year");
                    final int _cursorIndexOfLastRunMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "last_run_month");
                    final int _cursorIndexOfLastRunDay = CursorUtil.getColumnIndexOrThrow(_cursor, "last_run_day");
                    final int _cursorIndexOfIsEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnable");
                    final int _cursorIndexOfIsInit = CursorUtil.getColumnIndexOrThrow(_cursor, "isInit");
                    final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "period");
                    final Reminder _result;
                    if (_cursor.moveToFirst()) {
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final int _tmpUniqueRequestCode;
                        _tmpUniqueRequestCode = _cursor.getInt(_cursorIndexOfUniqueRequestCode);
                        final int _tmpPlantId;
                        _tmpPlantId = _cursor.getInt(_cursorIndexOfPlantId);
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        final int _tmpHour;
                        _tmpHour = _cursor.getInt(_cursorIndexOfHour);
                        final int _tmpMin;
                        _tmpMin = _cursor.getInt(_cursorIndexOfMin);
                        final int _tmpRepeat;
                        _tmpRepeat = _cursor.getInt(_cursorIndexOfRepeat);
                        final int _tmpInitRunYear;
                        _tmpInitRunYear = _cursor.getInt(_cursorIndexOfInitRunYear);
                        final int _tmpInitRunMonth;
                        _tmpInitRunMonth = _cursor.getInt(_cursorIndexOfInitRunMonth);
                        final int _tmpInitRunDay;
                        _tmpInitRunDay = _cursor.getInt(_cursorIndexOfInitRunDay);
                        final int _tmpLastRunYear;
                        _tmpLastRunYear = _cursor.getInt(_cursorIndexOfLastRunYear);
                        final int _tmpLastRunMonth;
                        _tmpLastRunMonth = _cursor.getInt(_cursorIndexOfLastRunMonth);
                        final int _tmpLastRunDay;
                        _tmpLastRunDay = _cursor.getInt(_cursorIndexOfLastRunDay);
                        final boolean _tmpIsEnable;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsEnable);
                        _tmpIsEnable = _tmp != 0;
                        final boolean _tmpIsInit;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsInit);
                        _tmpIsInit = _tmp_1 != 0;
                        final int _tmpPeriod;
                        _tmpPeriod = _cursor.getInt(_cursorIndexOfPeriod);
                        // Built from all 16 columns, as in the list readers for reminders.
                        _result = new Reminder(_tmpId,_tmpUniqueRequestCode,_tmpPlantId,_tmpType,_tmpHour,_tmpMin,_tmpRepeat,_tmpInitRunYear,_tmpInitRunMonth,_tmpInitRunDay,_tmpLastRunYear,_tmpLastRunMonth,_tmpLastRunDay,_tmpIsEnable,_tmpIsInit,_tmpPeriod);
                    } else {
                        _result = null;
                    }
                    if (_result == null) {
                        // As in the other single-row lookups, the message shows the SQL text, not
                        // the id that was searched for.
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }
}
