/*
 * Builds and checks a three-table SQLite schema for billing data and hands out its data-access
 * objects. e wraps an anonymous callback in a RoomOpenHelper: its a creates the
 * AugmentedSkuDetails, purchase_table and premium_version tables, its g compares each stored table
 * with the expected columns, and its d stores the opened database in a and passes it to each
 * element of the inherited list g. d, h, g and f report the tracked tables, the DAO-to-converter
 * map and empty migration sets. The three getters each lazily build one DAO bound to this database
 * object.
 */
package com.bellanix.cookbook.billing.localDb;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import k1.p_2;

import billingdao.AugmentedSkuDetailsDao;
import billingdao.AugmentedSkuDetailsDaoImpl;
import billingdao.PremiumVersionDao;
import billingdao.PremiumVersionDaoImpl;
import billingdao.PurchaseDao;
import billingdao.PurchaseDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalBillingDb_Impl extends LocalBillingDb {
  // Null until getProductDao first runs, then reused; volatile so a thread that reads it non-null
  // also sees a fully built object.
  public volatile AugmentedSkuDetailsDaoImpl skuDetailsDao;

  // Same lazy, volatile cache, filled by getPremiumVersionDao.
  public volatile PremiumVersionDaoImpl premiumVersionDao;

  // Same lazy, volatile cache, filled by getPurchaseDao.
  public volatile PurchaseDaoImpl purchaseDao;

  // Builds the open helper that creates, opens and validates the schema.
  @Override
  public final n1.d_2 e(final DatabaseConfiguration configuration) {
    // Delegate(1) carries schema version 1. The first string after the delegate is the same value
    // that a writes into room_master_table; the two must always change together.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Creates all tables and stores the identity hash.
      @Override
      public final void a(final n1.c_2 _db) {
        // The cast assumes the passed database is an o1.a_2; any other type fails here with
        // ClassCastException.
        final o1.a_2 _frameworkDb = (o1.a_2) _db;
        // sku is the primary key, so two rows with the same sku conflict; canPurchase and sku are
        // the only NOT NULL columns.
        _frameworkDb.s("CREATE TABLE IF NOT EXISTS `AugmentedSkuDetails` (`canPurchase` INTEGER NOT NULL, `sku` TEXT NOT NULL, `type` TEXT, `price` TEXT, `title` TEXT, `description` TEXT, `originalJson` TEXT, PRIMARY KEY(`sku`))");
        // AUTOINCREMENT lets SQLite assign id, so a row needs only its data text.
        _frameworkDb.s("CREATE TABLE IF NOT EXISTS `purchase_table` (`data` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Unlike purchase_table, id here has no AUTOINCREMENT.
        _frameworkDb.s("CREATE TABLE IF NOT EXISTS `premium_version` (`entitled` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _frameworkDb.s("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single row no matter how often a runs.
        _frameworkDb.s("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '916b48f725614687928fc1c6d0846bdd')");
      }

      // Drops all tables.
      @Override
      public final void b(final n1.c_2 _db) {
        final o1.a_2 _frameworkDb = (o1.a_2) _db;
        // Only the three data tables are dropped; room_master_table stays.
        _frameworkDb.s("DROP TABLE IF EXISTS `AugmentedSkuDetails`");
        _frameworkDb.s("DROP TABLE IF EXISTS `purchase_table`");
        _frameworkDb.s("DROP TABLE IF EXISTS `premium_version`");
        if (LocalBillingDb_Impl.this.g != null) {
          for (int _i = 0, _size = LocalBillingDb_Impl.this.g.size(); _i < _size; _i++) {
            // Each element is only checked for null: a null one throws NullPointerException, and
            // nothing else is done with any of them.
            Objects.requireNonNull(LocalBillingDb_Impl.this.g.get(_i));
          }
        }
      }

      // Called after the database has been created.
      @Override
      public final void c() {
        if (LocalBillingDb_Impl.this.g != null) {
          for (int _i = 0, _size = LocalBillingDb_Impl.this.g.size(); _i < _size; _i++) {
            // Same null-only pass as in b, here with no database argument.
            Objects.requireNonNull(LocalBillingDb_Impl.this.g.get(_i));
          }
        }
      }

      // Called when the database is opened; notifies the registered callbacks.
      @Override
      public final void d(final n1.c_2 _db) {
        // a is set first, so it already holds this database when l and each element's a run.
        LocalBillingDb_Impl.this.a = _db;
        LocalBillingDb_Impl.this.l(_db);
        if (LocalBillingDb_Impl.this.g != null) {
          for (int _i = 0, _size = LocalBillingDb_Impl.this.g.size(); _i < _size; _i++) {
            // Elements are called in list order; an exception from one skips the rest.
            LocalBillingDb_Impl.this.g.get(_i).a(_db);
          }
        }
      }

      // Runs before a migration.
      @Override
      public final void f(final n1.c_2 _db) {
        m1.c_2.a(_db);
      }

      // Runs after a migration.
      @Override
      public final void e() {
      }

      // Checks the existing tables against the expected schema.
      @Override
      public final RoomOpenHelper.ValidationResult g(
          final n1.c_2 _db) {
        // The expected columns mirror the CREATE statement in a: the boolean is true exactly for
        // NOT NULL columns and the integer is 1 only for the key, e.g. type gives (false, 0) and
        // sku gives (true, 1). The capacity 7 equals the column count.
        final HashMap<String, m1.d_2.a_2> _columnsAugmentedSkuDetails = new HashMap<String, m1.d_2.a_2>(7);
        _columnsAugmentedSkuDetails.put("canPurchase", new m1.d_2.a_2("canPurchase", "INTEGER", true, 0, null, 1));
        _columnsAugmentedSkuDetails.put("sku", new m1.d_2.a_2("sku", "TEXT", true, 1, null, 1));
        _columnsAugmentedSkuDetails.put("type", new m1.d_2.a_2("type", "TEXT", false, 0, null, 1));
        _columnsAugmentedSkuDetails.put("price", new m1.d_2.a_2("price", "TEXT", false, 0, null, 1));
        _columnsAugmentedSkuDetails.put("title", new m1.d_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsAugmentedSkuDetails.put("description", new m1.d_2.a_2("description", "TEXT", false, 0, null, 1));
        _columnsAugmentedSkuDetails.put("originalJson", new m1.d_2.a_2("originalJson", "TEXT", false, 0, null, 1));
        // Both sets are empty because the schema declares no foreign keys or indices.
        final HashSet<m1.d_2.b_2> _foreignKeysAugmentedSkuDetails = new HashSet<m1.d_2.b_2>(0);
        final HashSet<m1.d_2.d_3> _indicesAugmentedSkuDetails = new HashSet<m1.d_2.d_3>(0);
        final m1.d_2 _infoAugmentedSkuDetails = new m1.d_2("AugmentedSkuDetails", _columnsAugmentedSkuDetails, _foreignKeysAugmentedSkuDetails, _indicesAugmentedSkuDetails);
        final m1.d_2 _existingAugmentedSkuDetails = m1.d_2.a(_db, "AugmentedSkuDetails");
        // Checking stops at the first mismatch, so later tables go unchecked; the message gives
        // the table, the class in parentheses, then the expected and found descriptions.
        if (!_infoAugmentedSkuDetails.equals(_existingAugmentedSkuDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "AugmentedSkuDetails(com.bellanix.cookbook.billing.localDb.AugmentedSkuDetails).\n"
                  + " Expected:\n" + _infoAugmentedSkuDetails + "\n"
                  + " Found:\n" + _existingAugmentedSkuDetails);
        }
        final HashMap<String, m1.d_2.a_2> _columnsPurchaseTable = new HashMap<String, m1.d_2.a_2>(2);
        _columnsPurchaseTable.put("data", new m1.d_2.a_2("data", "TEXT", true, 0, null, 1));
        // id is NOT NULL and the key, hence (true, 1).
        _columnsPurchaseTable.put("id", new m1.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        final HashSet<m1.d_2.b_2> _foreignKeysPurchaseTable = new HashSet<m1.d_2.b_2>(0);
        final HashSet<m1.d_2.d_3> _indicesPurchaseTable = new HashSet<m1.d_2.d_3>(0);
        final m1.d_2 _infoPurchaseTable = new m1.d_2("purchase_table", _columnsPurchaseTable, _foreignKeysPurchaseTable, _indicesPurchaseTable);
        final m1.d_2 _existingPurchaseTable = m1.d_2.a(_db, "purchase_table");
        if (!_infoPurchaseTable.equals(_existingPurchaseTable)) {
          return new RoomOpenHelper.ValidationResult(false, "purchase_table(com.bellanix.cookbook.billing.localDb.CachedPurchase).\n"
                  + " Expected:\n" + _infoPurchaseTable + "\n"
                  + " Found:\n" + _existingPurchaseTable);
        }
        final HashMap<String, m1.d_2.a_2> _columnsPremiumVersion = new HashMap<String, m1.d_2.a_2>(2);
        _columnsPremiumVersion.put("entitled", new m1.d_2.a_2("entitled", "INTEGER", true, 0, null, 1));
        _columnsPremiumVersion.put("id", new m1.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        final HashSet<m1.d_2.b_2> _foreignKeysPremiumVersion = new HashSet<m1.d_2.b_2>(0);
        final HashSet<m1.d_2.d_3> _indicesPremiumVersion = new HashSet<m1.d_2.d_3>(0);
        final m1.d_2 _infoPremiumVersion = new m1.d_2("premium_version", _columnsPremiumVersion, _foreignKeysPremiumVersion, _indicesPremiumVersion);
        final m1.d_2 _existingPremiumVersion = m1.d_2.a(_db, "premium_version");
        if (!_infoPremiumVersion.equals(_existingPremiumVersion)) {
          return new RoomOpenHelper.ValidationResult(false, "premium_version(com.bellanix.cookbook.billing.localDb.PremiumVersion).\n"
                  + " Expected:\n" + _infoPremiumVersion + "\n"
                  + " Found:\n" + _existingPremiumVersion);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "916b48f725614687928fc1c6d0846bdd", "c33afdc369e377e78d691718539b69c0");
    // Context and name are read from configuration; a null context is rejected before any helper
    // is built.
    final Context _context = configuration.b;
    final String _name = configuration.c;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final n1.d_2.b_2 _sqliteConfig = new n1.d_2.b_2(_context, _name, _openCallback, false);
    final n1.d_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  // Invalidation tracker over the billing tables.
  @Override
  public final p_2 d() {
    // Both maps are empty as there are no shadow tables or views; the names listed are the same
    // three tables that a creates.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new p_2(this, _shadowTablesMap, _viewTables, "AugmentedSkuDetails","purchase_table","premium_version");
  }

  // DAO classes and the type converters each of them needs.
  @Override
  public final Map<Class<?>, List<Class<?>>> h() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Every DAO maps to an empty list, so none needs a type converter.
    _typeConvertersMap.put(AugmentedSkuDetailsDao.class, Collections.emptyList());
    _typeConvertersMap.put(PremiumVersionDao.class, Collections.emptyList());
    _typeConvertersMap.put(PurchaseDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  // Auto-migration specs.
  @Override
  public final Set<Class<? extends l1.a_2>> g() {
    // A new, empty, mutable set on each call.
    final HashSet<Class<? extends l1.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends l1.a_2>>();
    return _autoMigrationSpecsSet;
  }

  // Auto-migrations.
  @Override
  public final List<l1.b_2> f() {
    // Arrays.asList over a zero-length array yields a fixed-size empty list; adding to it throws
    // UnsupportedOperationException.
    return Arrays.asList(new l1.b_2[0]);
  }

  // Double-checked locking: the first null test skips the lock once the DAO exists, and the
  // second, under the lock on this object, keeps two threads from both creating one. All three
  // getters share this lock, and every caller gets the same instance.
  @Override
  public final AugmentedSkuDetailsDao getProductDao() {
    if (skuDetailsDao != null) {
      return skuDetailsDao;
    } else {
      synchronized(this) {
        if(skuDetailsDao == null) {
          skuDetailsDao = new AugmentedSkuDetailsDaoImpl(this);
        }
        return skuDetailsDao;
      }
    }
  }

  // Same pattern as getProductDao, for premiumVersionDao.
  @Override
  public final PremiumVersionDao getPremiumVersionDao() {
    if (premiumVersionDao != null) {
      return premiumVersionDao;
    } else {
      synchronized(this) {
        if(premiumVersionDao == null) {
          premiumVersionDao = new PremiumVersionDaoImpl(this);
        }
        return premiumVersionDao;
      }
    }
  }

  // Same pattern, for purchaseDao; its first build waits if another getter holds the lock on this
  // object.
  @Override
  public final PurchaseDao getPurchaseDao() {
    if (purchaseDao != null) {
      return purchaseDao;
    } else {
      synchronized(this) {
        if(purchaseDao == null) {
          purchaseDao = new PurchaseDaoImpl(this);
        }
        return purchaseDao;
      }
    }
  }
}
