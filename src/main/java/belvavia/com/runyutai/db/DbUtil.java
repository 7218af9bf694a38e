/*
 * Wraps the xUtils database library for one local SQLite file, "runyutai.db", at schema version 1.
 * Every helper first gets a manager through getDefaultDbUtils and then runs one save, find or
 * delete on it. A DbException never reaches the caller: it is printed and becomes null for the
 * finds and false for the boolean methods. The find-all and find-first helpers take no context and
 * use the application instance instead.
 */
package belvavia.com.runyutai.db;

import android.content.Context;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.Selector;
import org.xutils.ex.DbException;
import org.xutils.x;

import belvavia.com.runyutai.MyApplication;

public class DbUtil {
    private static final String dbName = "runyutai.db";
    private static final int dbVersion = 1;

    /**
     * Builds a new config on each call and lets x.getDb return the manager for it. Being
     * synchronized on the class, concurrent callers pass through one at a time. The upgrade
     * listener is empty, so raising dbVersion runs no migration code of this class.
     */
    public synchronized static DbManager getDefaultDbUtils(Context ctx) {
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
        daoConfig.setDbName(dbName);
        daoConfig.setDbVersion(dbVersion);
        daoConfig.setDbUpgradeListener(new DbManager.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
            }
        });
        return x.getDb(daoConfig);
    }

    public static void saveOrUpdate(Context ctx, Object obj) {
        DbManager dbUtils = getDefaultDbUtils(ctx);
        try {
            dbUtils.saveOrUpdate(obj);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static Object findByID(Context ctx, Class<?> entityType, Object idValue) {
        DbManager db = getDefaultDbUtils(ctx);
        Object o = null;
        try {
            o = db.findById(entityType, idValue);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return o;
    }


    /**
     * The whole list goes to one saveOrUpdate call. The method returns nothing, so a DbException
     * leaves the caller with no sign that the save failed.
     */
    public static void saveOrUpdateAll(Context ctx, List<?> obj) {
        try {
            DbManager dbUtils = getDefaultDbUtils(ctx);
            dbUtils.saveOrUpdate(obj);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void save(Context ctx, Object obj) {
        try {
            DbManager dbUtils = getDefaultDbUtils(ctx);
            dbUtils.save(obj);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the library's own result, or false when a DbException is thrown.
     */
    public static boolean saveBindingId(Context ctx, Object obj) {
        try {
            DbManager dbUtils = getDefaultDbUtils(ctx);
            return dbUtils.saveBindingId(obj);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }

    }



    /**
     * A true result means only that no DbException was thrown.
     */
    public static boolean deleteObj(Context ctx, Object obj) {
        try {
            DbManager dbUtils = getDefaultDbUtils(ctx);
            dbUtils.delete(obj);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean deleteAllObj(Context ctx, List<?> obj) {
        try {
            DbManager dbUtils = getDefaultDbUtils(ctx);
            dbUtils.delete(obj);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Deletes every row of the entity's table, not a single object.
     */
    public static boolean deleteAllObj(Context ctx, Class<?> entityType) {
        try {
            DbManager dbUtils = getDefaultDbUtils(ctx);
            dbUtils.delete(entityType);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns null, not an empty list, when a DbException is thrown.
     */
    public static List<?> findAllObj(Class<?> entityType) {
        try {
            DbManager dbUtils = getDefaultDbUtils(MyApplication.getInstance());
            return dbUtils.findAll(entityType);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Filters on condition = info and on the column "to" = UserId, then sorts by the column named
     * in data with the library's descending flag set, then takes one page. pageIndex counts from
     * 1: pageIndex 3 with pagesize 10 gives offset 20, so rows 21 to 30 are returned.
     */
    public static List<?> findAllObj(Class<?> entityType, String condition, String info, String data, int pageIndex, int pagesize, String UserId) {
        try {
            DbManager dbUtils = getDefaultDbUtils(MyApplication.getInstance());
            Selector<?> selector = dbUtils.selector(entityType).where(condition, "=", info).and("to", "=", UserId).orderBy(data, true).offset((pageIndex - 1) * pagesize).limit(pagesize);
            return selector.findAll();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static List<?> findAllObj(Class<?> entityType, String condition, String info) {
        try {
            DbManager dbUtils = getDefaultDbUtils(MyApplication.getInstance());
            Selector<?> selector = dbUtils.selector(entityType).where(condition, "=", info);

            return selector.findAll();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the same filter and sort as the paged query but returns only the first matching row. It
     * returns null when no row matches or on a DbException.
     */
    public static Object findFirst(Class<?> entityType, String condition, String info, String data, String UserId) {
        try {
            DbManager dbUtils = getDefaultDbUtils(MyApplication.getInstance());
            return dbUtils.selector(entityType).where(condition, "=", info).and("to", "=", UserId).orderBy(data, true).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }
}
