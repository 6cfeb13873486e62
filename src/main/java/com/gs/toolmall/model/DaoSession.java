/*
 * greenDAO session that builds and owns one DAO for each of five entities: Category, HomeCategory,
 * HomeCellNew, NetLogsEntity and ProductList. The constructor copies each DAO's config from the
 * shared map and gives the copy an identity scope of the requested type. It then creates the DAO
 * on that copy and registers it under its entity class, so the base session's generic entity calls
 * reach it. clear empties those identity scopes, and the getters return the same DAO objects for
 * the session's whole life.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig categoryDaoConfig;
    private final DaoConfig homeCategoryDaoConfig;
    private final DaoConfig homeCellNewDaoConfig;
    private final DaoConfig netLogsEntityDaoConfig;
    private final DaoConfig productListDaoConfig;

    private final CategoryDao categoryDao;
    private final HomeCategoryDao homeCategoryDao;
    private final HomeCellNewDao homeCellNewDao;
    private final NetLogsEntityDao netLogsEntityDao;
    private final ProductListDao productListDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold an entry for each of the five DAO classes; a missing entry makes get
        // return null and clone throw NullPointerException. Cloning gives this session its own
        // identity scope instead of sharing one with other sessions.
        categoryDaoConfig = daoConfigMap.get(CategoryDao.class).clone();
        categoryDaoConfig.initIdentityScope(type);

        homeCategoryDaoConfig = daoConfigMap.get(HomeCategoryDao.class).clone();
        homeCategoryDaoConfig.initIdentityScope(type);

        homeCellNewDaoConfig = daoConfigMap.get(HomeCellNewDao.class).clone();
        homeCellNewDaoConfig.initIdentityScope(type);

        netLogsEntityDaoConfig = daoConfigMap.get(NetLogsEntityDao.class).clone();
        netLogsEntityDaoConfig.initIdentityScope(type);

        productListDaoConfig = daoConfigMap.get(ProductListDao.class).clone();
        productListDaoConfig.initIdentityScope(type);

        // The DAOs are built only after all five configs have scopes, and each DAO is bound to
        // this session.
        categoryDao = new CategoryDao(categoryDaoConfig, this);
        homeCategoryDao = new HomeCategoryDao(homeCategoryDaoConfig, this);
        homeCellNewDao = new HomeCellNewDao(homeCellNewDaoConfig, this);
        netLogsEntityDao = new NetLogsEntityDao(netLogsEntityDaoConfig, this);
        productListDao = new ProductListDao(productListDaoConfig, this);

        registerDao(Category.class, categoryDao);
        registerDao(HomeCategory.class, homeCategoryDao);
        registerDao(HomeCellNew.class, homeCellNewDao);
        registerDao(NetLogsEntity.class, netLogsEntityDao);
        registerDao(ProductList.class, productListDao);
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
    
    public void clear() {
        // Drops only the cached in-memory entities; database rows are untouched.
        categoryDaoConfig.clearIdentityScope();
        homeCategoryDaoConfig.clearIdentityScope();
        homeCellNewDaoConfig.clearIdentityScope();
        netLogsEntityDaoConfig.clearIdentityScope();
        productListDaoConfig.clearIdentityScope();
    }

    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    public HomeCategoryDao getHomeCategoryDao() {
        return homeCategoryDao;
    }

    public HomeCellNewDao getHomeCellNewDao() {
        return homeCellNewDao;
    }

    public NetLogsEntityDao getNetLogsEntityDao() {
        return netLogsEntityDao;
    }

    public ProductListDao getProductListDao() {
        return productListDao;
    }

}
