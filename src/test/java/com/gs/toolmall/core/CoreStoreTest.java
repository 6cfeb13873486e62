/*
 * Exercises the greenDAO tables the app caches into, with a store made empty in setUp by dropping
 * the DaoManager singleton and fetching a new session. Home cells are grouped by a type string and
 * ordered by index. Home categories link to product rows whose type field holds the category id as
 * text and whose product is kept as fastjson text. Categories are replaced wholesale and read back
 * by index, and net logs are read newest first by id. Small builders fill the fields each table
 * needs.
 */
package com.gs.toolmall.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.dao.DaoManager;
import com.gs.toolmall.model.Category;
import com.gs.toolmall.model.CategoryDao;
import com.gs.toolmall.model.DaoSession;
import com.gs.toolmall.model.HomeCategory;
import com.gs.toolmall.model.HomeCategoryDao;
import com.gs.toolmall.model.HomeCellNew;
import com.gs.toolmall.model.HomeCellNewDao;
import com.gs.toolmall.model.NetLogsEntity;
import com.gs.toolmall.model.NetLogsEntityDao;
import com.gs.toolmall.model.Product;
import com.gs.toolmall.model.ProductList;
import com.gs.toolmall.model.ProductListDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The greenDAO store as the home, category and product-list caches and the net logs use it.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreStoreTest {
    /**
     * It is fetched again in each setUp, after the singleton has been dropped.
     */
    private DaoSession session;

    @Before
    public void setUp() throws Exception {
        // This has to run before getInstance below, or the session from an earlier test would be
        // reused.
        ShopTestSupport.emptyStore();
        Context context = RuntimeEnvironment.getApplication();
        session = DaoManager.getInstance(context).getDaoSession();
    }

    @Test
    public void homeCacheKeepsCellsPerTypeAndProductsPerCategory() {
        HomeCellNewDao cells = session.getHomeCellNewDao();
        // The rows are inserted out of order (index 1 before 0), so it is the ascending sort that
        // puts b1 first.
        cells.insert(cell("banner", 1, "b2"));
        cells.insert(cell("banner", 0, "b1"));
        cells.insert(cell("shortcut", 0, "s1"));

        List<HomeCellNew> banners = cells.queryBuilder().where(HomeCellNewDao.Properties.DbType.eq("banner"))
                .orderAsc(HomeCellNewDao.Properties.Index).list();
        assertEquals(2, banners.size());
        assertEquals("b1", banners.get(0).getTitle());
        assertEquals("toAppProductInfoVC", banners.get(1).getJumpVCType());
        assertEquals("7", banners.get(1).getRefId());

        // This deletes only banner rows directly in SQL without detaching cached entities, and the
        // counts that follow query the table, so they see the deletion.
        cells.queryBuilder().where(HomeCellNewDao.Properties.DbType.eq("banner")).buildDelete()
                .executeDeleteWithoutDetachingEntities();
        assertEquals(0, cells.queryBuilder().where(HomeCellNewDao.Properties.DbType.eq("banner")).list().size());
        // The shortcut row survives, which shows the delete was scoped by type.
        assertEquals(1, cells.queryBuilder().where(HomeCellNewDao.Properties.DbType.eq("shortcut")).list().size());

        HomeCategoryDao categories = session.getHomeCategoryDao();
        ProductListDao products = session.getProductListDao();
        // Both tables are emptied first, so the reads below see only this floor and its product.
        categories.deleteAll();
        products.deleteAll();
        HomeCategory floor = new HomeCategory();
        floor.setId(42L);
        floor.setName("电动工具");
        floor.setShowColor("#ff6600");
        floor.setIndex(0);
        categories.insert(floor);
        Product p = new Product();
        p.setId(9L);
        p.setName("冲击钻");
        ProductList row = new ProductList();
        row.setIndex(0);
        // A floor is linked to its products by the category id as a string, e.g. 42 becomes "42",
        // and the later query matches on that string.
        row.setDbType("" + floor.getId());
        // The product is kept whole as JSON text and parsed back when read.
        row.setProductJson(JSON.toJSONString(p));
        products.insert(row);

        // Clearing the session's identity cache makes the reads below come from the database
        // rather than from the objects just inserted.
        session.clear();
        HomeCategory read = categories.queryBuilder().orderAsc(HomeCategoryDao.Properties.Index).list().get(0);
        assertEquals("#ff6600", read.getShowColor());
        List<ProductList> ps = products.queryBuilder().where(ProductListDao.Properties.DbType.eq("" + read.getId()))
                .orderAsc(ProductListDao.Properties.Index).list();
        assertEquals("冲击钻", JSON.parseObject(ps.get(0).getProductJson(), Product.class).getName());
    }

    @Test
    public void categoryCacheIsReplacedAndReadInServerOrder() {
        CategoryDao dao = session.getCategoryDao();
        // This stale row must be removed by deleteAll before the new list is written.
        dao.insert(category(1L, "旧分类", 0));
        dao.deleteAll();
        // Id 5 goes in first with index 1, so the order comes from Index rather than from
        // insertion or id: id 3 with index 0 reads first.
        dao.insert(category(5L, "手动工具", 1));
        dao.insert(category(3L, "电动工具", 0));

        List<Category> list = dao.queryBuilder().orderAsc(CategoryDao.Properties.Index).list();
        assertEquals(2, list.size());
        assertEquals("电动工具", list.get(0).getName());
        assertEquals(Long.valueOf(5L), list.get(1).getId());
    }

    @Test
    public void netLogsAreListedNewestFirstAndReset() {
        NetLogsEntityDao dao = session.getNetLogsEntityDao();
        dao.deleteAll();
        dao.insert(log("https://www.shop.example/app/cart/list.jhtm", "{\"a\":1}"));
        dao.insert(log("https://www.shop.example/app/member/info.jhtm", "{\"b\":2}"));

        // Ids grow with each insert, so sorting descending by id gives the latest entry first.
        List<NetLogsEntity> list = dao.queryBuilder().orderDesc(NetLogsEntityDao.Properties.Id).list();
        assertEquals(2, list.size());
        assertTrue(list.get(0).getUrl().endsWith("member/info.jhtm"));
        assertEquals("{\"b\":2}", list.get(0).getResp());
        assertTrue(list.get(0).getId() > list.get(1).getId());

        dao.deleteAll();
        assertEquals(0, dao.queryBuilder().list().size());
    }

    private static HomeCellNew cell(String type, int index, String title) {
        HomeCellNew c = new HomeCellNew();
        c.setDbType(type);
        c.setIndex(index);
        c.setTitle(title);
        c.setJumpVCType("toAppProductInfoVC");
        c.setRefId("7");
        return c;
    }

    private static Category category(Long id, String name, int index) {
        Category c = new Category();
        c.setId(id);
        c.setName(name);
        c.setIndex(index);
        return c;
    }

    /**
     * Every log gets the same fixed date, so any order can come only from the id.
     */
    private static NetLogsEntity log(String url, String resp) {
        NetLogsEntity e = new NetLogsEntity();
        e.setDate("2026-01-02 03:04:05");
        e.setUrl(url);
        e.setReq("[]");
        e.setResp(resp);
        return e;
    }
}
