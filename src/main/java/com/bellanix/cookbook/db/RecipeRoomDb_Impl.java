/*
 * Builds and checks a four-table SQLite schema for recipes, ingredients, foods and recipe groups,
 * and serves one recipe DAO. e wraps an anonymous callback in a RoomOpenHelper: its a creates the
 * tables and stamps room_master_table, its g compares every stored table column by column against
 * the expected layout, and its d records the opened database in a before calling l and each
 * element of the inherited list g. d names the four tables for tracking, h maps the DAO to no type
 * converters, and g and f return empty migration collections. getRecipeDao creates the DAO once,
 * under a lock on this object, and reuses it afterwards.
 */
package com.bellanix.cookbook.db;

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

import app.recipe.db.RecipeDao;
import app.recipe.db.RecipeDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RecipeRoomDb_Impl extends RecipeRoomDb {
  // Null until getRecipeDao first runs; volatile so a thread that reads it non-null also sees the
  // finished object.
  public volatile RecipeDaoImpl recipeDao;

  // Builds the open helper that creates, opens and validates the schema.
  @Override
  public final n1.d_2 e(final DatabaseConfiguration configuration) {
    // Delegate(13) carries schema version 13. The first string after the delegate equals the
    // identity hash that a inserts into room_master_table; keep both identical whenever a table
    // changes.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(13) {
      // Creates all tables and stores the identity hash.
      @Override
      public final void a(final n1.c_2 _db) {
        // Throws ClassCastException if the passed database is not an o1.a_2.
        final o1.a_2 _frameworkDb = (o1.a_2) _db;
        // Every column is NOT NULL; only id is generated, through AUTOINCREMENT, so recipeId,
        // groupId and the rest must be supplied on each insert. Dates come in two forms: text in
        // dateCreated and lastDateModified, an integer in dateCreatedLong.
        _frameworkDb.s("CREATE TABLE IF NOT EXISTS `RecipeDbModel` (`name` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recipeId` INTEGER NOT NULL, `dateCreated` TEXT NOT NULL, `lastDateModified` TEXT NOT NULL, `recipeImage` TEXT NOT NULL, `recipeDescription` TEXT NOT NULL, `orderNumber` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `dateCreatedLong` INTEGER NOT NULL, `groupId` INTEGER NOT NULL)");
        // The key is ingredientId, not id; count is REAL, the only floating-point column in the
        // schema, and recipeId carries no foreign-key constraint.
        _frameworkDb.s("CREATE TABLE IF NOT EXISTS `IngredientDb` (`name` TEXT NOT NULL, `ingredientId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `count` REAL NOT NULL, `orderNumber` INTEGER NOT NULL, `unitId` INTEGER NOT NULL, `recipeId` INTEGER NOT NULL)");
        // protein, fat, hydrocarbonate and kCal are stored as TEXT, so any numeric use needs
        // parsing by the reader.
        _frameworkDb.s("CREATE TABLE IF NOT EXISTS `FoodDb` (`name` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `foodId` INTEGER NOT NULL, `unitId` INTEGER NOT NULL, `protein` TEXT NOT NULL, `fat` TEXT NOT NULL, `hydrocarbonate` TEXT NOT NULL, `kCal` TEXT NOT NULL, `deleted` INTEGER NOT NULL)");
        // expanded is an INTEGER, the usual SQLite storage for a flag.
        _frameworkDb.s("CREATE TABLE IF NOT EXISTS `RecipeGroupDb` (`name` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `orderNumber` INTEGER NOT NULL, `expanded` INTEGER NOT NULL)");
        _frameworkDb.s("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 leaves exactly one row, overwritten on each run.
        _frameworkDb.s("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '37f21e01b5545afb148d3629955448c8')");
      }

      // Drops all tables.
      @Override
      public final void b(final n1.c_2 _db) {
        final o1.a_2 _frameworkDb = (o1.a_2) _db;
        // All four data tables are dropped, each guarded by IF EXISTS so a missing one is no
        // error; room_master_table is kept.
        _frameworkDb.s("DROP TABLE IF EXISTS `RecipeDbModel`");
        _frameworkDb.s("DROP TABLE IF EXISTS `IngredientDb`");
        _frameworkDb.s("DROP TABLE IF EXISTS `FoodDb`");
        _frameworkDb.s("DROP TABLE IF EXISTS `RecipeGroupDb`");
        if (RecipeRoomDb_Impl.this.g != null) {
          for (int _i = 0, _size = RecipeRoomDb_Impl.this.g.size(); _i < _size; _i++) {
            // Only a null test per element: a null element throws NullPointerException, otherwise
            // nothing happens.
            Objects.requireNonNull(RecipeRoomDb_Impl.this.g.get(_i));
          }
        }
      }

      // Called after the database has been created.
      @Override
      public final void c() {
        if (RecipeRoomDb_Impl.this.g != null) {
          for (int _i = 0, _size = RecipeRoomDb_Impl.this.g.size(); _i < _size; _i++) {
            // The same null-only pass as in b, without a database argument.
            Objects.requireNonNull(RecipeRoomDb_Impl.this.g.get(_i));
          }
        }
      }

      // Called when the database is opened; notifies the registered callbacks.
      @Override
      public final void d(final n1.c_2 _db) {
        // Assigning a before calling l and the elements means it is already set when they run.
        RecipeRoomDb_Impl.this.a = _db;
        RecipeRoomDb_Impl.this.l(_db);
        if (RecipeRoomDb_Impl.this.g != null) {
          for (int _i = 0, _size = RecipeRoomDb_Impl.this.g.size(); _i < _size; _i++) {
            // Called in list order; if one throws, the later elements are not reached.
            RecipeRoomDb_Impl.this.g.get(_i).a(_db);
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
        // Capacity 11 matches the eleven columns. The boolean is true for each NOT NULL column and
        // the integer marks the key position, so name gives (true, 0) and id gives (true, 1); all
        // eleven columns here are NOT NULL.
        final HashMap<String, m1.d_2.a_2> _columnsRecipeDbModel = new HashMap<String, m1.d_2.a_2>(11);
        _columnsRecipeDbModel.put("name", new m1.d_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsRecipeDbModel.put("id", new m1.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsRecipeDbModel.put("recipeId", new m1.d_2.a_2("recipeId", "INTEGER", true, 0, null, 1));
        _columnsRecipeDbModel.put("dateCreated", new m1.d_2.a_2("dateCreated", "TEXT", true, 0, null, 1));
        _columnsRecipeDbModel.put("lastDateModified", new m1.d_2.a_2("lastDateModified", "TEXT", true, 0, null, 1));
        _columnsRecipeDbModel.put("recipeImage", new m1.d_2.a_2("recipeImage", "TEXT", true, 0, null, 1));
        _columnsRecipeDbModel.put("recipeDescription", new m1.d_2.a_2("recipeDescription", "TEXT", true, 0, null, 1));
        _columnsRecipeDbModel.put("orderNumber", new m1.d_2.a_2("orderNumber", "INTEGER", true, 0, null, 1));
        _columnsRecipeDbModel.put("deleted", new m1.d_2.a_2("deleted", "INTEGER", true, 0, null, 1));
        _columnsRecipeDbModel.put("dateCreatedLong", new m1.d_2.a_2("dateCreatedLong", "INTEGER", true, 0, null, 1));
        _columnsRecipeDbModel.put("groupId", new m1.d_2.a_2("groupId", "INTEGER", true, 0, null, 1));
        // Empty sets: no foreign keys or indices are declared, not even on recipeId or groupId.
        final HashSet<m1.d_2.b_2> _foreignKeysRecipeDbModel = new HashSet<m1.d_2.b_2>(0);
        final HashSet<m1.d_2.d_3> _indicesRecipeDbModel = new HashSet<m1.d_2.d_3>(0);
        final m1.d_2 _infoRecipeDbModel = new m1.d_2("RecipeDbModel", _columnsRecipeDbModel, _foreignKeysRecipeDbModel, _indicesRecipeDbModel);
        final m1.d_2 _existingRecipeDbModel = m1.d_2.a(_db, "RecipeDbModel");
        // A mismatch returns at once, leaving IngredientDb, FoodDb and RecipeGroupDb unchecked;
        // the message lists the table, the class in parentheses, then the expected and found
        // layouts.
        if (!_infoRecipeDbModel.equals(_existingRecipeDbModel)) {
          return new RoomOpenHelper.ValidationResult(false, "RecipeDbModel(com.bellanix.cookbook.model.RecipeDbModel).\n"
                  + " Expected:\n" + _infoRecipeDbModel + "\n"
                  + " Found:\n" + _existingRecipeDbModel);
        }
        final HashMap<String, m1.d_2.a_2> _columnsIngredientDb = new HashMap<String, m1.d_2.a_2>(6);
        _columnsIngredientDb.put("name", new m1.d_2.a_2("name", "TEXT", true, 0, null, 1));
        // The key column is ingredientId, so it alone gets position 1.
        _columnsIngredientDb.put("ingredientId", new m1.d_2.a_2("ingredientId", "INTEGER", true, 1, null, 1));
        // The type must read REAL, not INTEGER, to match the stored column.
        _columnsIngredientDb.put("count", new m1.d_2.a_2("count", "REAL", true, 0, null, 1));
        _columnsIngredientDb.put("orderNumber", new m1.d_2.a_2("orderNumber", "INTEGER", true, 0, null, 1));
        _columnsIngredientDb.put("unitId", new m1.d_2.a_2("unitId", "INTEGER", true, 0, null, 1));
        _columnsIngredientDb.put("recipeId", new m1.d_2.a_2("recipeId", "INTEGER", true, 0, null, 1));
        final HashSet<m1.d_2.b_2> _foreignKeysIngredientDb = new HashSet<m1.d_2.b_2>(0);
        final HashSet<m1.d_2.d_3> _indicesIngredientDb = new HashSet<m1.d_2.d_3>(0);
        final m1.d_2 _infoIngredientDb = new m1.d_2("IngredientDb", _columnsIngredientDb, _foreignKeysIngredientDb, _indicesIngredientDb);
        final m1.d_2 _existingIngredientDb = m1.d_2.a(_db, "IngredientDb");
        // Second of the four checks; it is reached only if RecipeDbModel matched.
        if (!_infoIngredientDb.equals(_existingIngredientDb)) {
          return new RoomOpenHelper.ValidationResult(false, "IngredientDb(com.bellanix.cookbook.model.IngredientDb).\n"
                  + " Expected:\n" + _infoIngredientDb + "\n"
                  + " Found:\n" + _existingIngredientDb);
        }
        // Nine entries, one per FoodDb column, with id as the key at position 1.
        final HashMap<String, m1.d_2.a_2> _columnsFoodDb = new HashMap<String, m1.d_2.a_2>(9);
        _columnsFoodDb.put("name", new m1.d_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsFoodDb.put("id", new m1.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsFoodDb.put("foodId", new m1.d_2.a_2("foodId", "INTEGER", true, 0, null, 1));
        _columnsFoodDb.put("unitId", new m1.d_2.a_2("unitId", "INTEGER", true, 0, null, 1));
        // The nutrient columns are expected as TEXT, matching the CREATE statement.
        _columnsFoodDb.put("protein", new m1.d_2.a_2("protein", "TEXT", true, 0, null, 1));
        _columnsFoodDb.put("fat", new m1.d_2.a_2("fat", "TEXT", true, 0, null, 1));
        _columnsFoodDb.put("hydrocarbonate", new m1.d_2.a_2("hydrocarbonate", "TEXT", true, 0, null, 1));
        _columnsFoodDb.put("kCal", new m1.d_2.a_2("kCal", "TEXT", true, 0, null, 1));
        _columnsFoodDb.put("deleted", new m1.d_2.a_2("deleted", "INTEGER", true, 0, null, 1));
        final HashSet<m1.d_2.b_2> _foreignKeysFoodDb = new HashSet<m1.d_2.b_2>(0);
        final HashSet<m1.d_2.d_3> _indicesFoodDb = new HashSet<m1.d_2.d_3>(0);
        final m1.d_2 _infoFoodDb = new m1.d_2("FoodDb", _columnsFoodDb, _foreignKeysFoodDb, _indicesFoodDb);
        final m1.d_2 _existingFoodDb = m1.d_2.a(_db, "FoodDb");
        // Third check; a failure here skips only RecipeGroupDb.
        if (!_infoFoodDb.equals(_existingFoodDb)) {
          return new RoomOpenHelper.ValidationResult(false, "FoodDb(com.bellanix.cookbook.model.FoodDb).\n"
                  + " Expected:\n" + _infoFoodDb + "\n"
                  + " Found:\n" + _existingFoodDb);
        }
        // Four columns, with id as the key; expanded is (true, 0).
        final HashMap<String, m1.d_2.a_2> _columnsRecipeGroupDb = new HashMap<String, m1.d_2.a_2>(4);
        _columnsRecipeGroupDb.put("name", new m1.d_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsRecipeGroupDb.put("id", new m1.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsRecipeGroupDb.put("orderNumber", new m1.d_2.a_2("orderNumber", "INTEGER", true, 0, null, 1));
        _columnsRecipeGroupDb.put("expanded", new m1.d_2.a_2("expanded", "INTEGER", true, 0, null, 1));
        final HashSet<m1.d_2.b_2> _foreignKeysRecipeGroupDb = new HashSet<m1.d_2.b_2>(0);
        final HashSet<m1.d_2.d_3> _indicesRecipeGroupDb = new HashSet<m1.d_2.d_3>(0);
        final m1.d_2 _infoRecipeGroupDb = new m1.d_2("RecipeGroupDb", _columnsRecipeGroupDb, _foreignKeysRecipeGroupDb, _indicesRecipeGroupDb);
        final m1.d_2 _existingRecipeGroupDb = m1.d_2.a(_db, "RecipeGroupDb");
        if (!_infoRecipeGroupDb.equals(_existingRecipeGroupDb)) {
          return new RoomOpenHelper.ValidationResult(false, "RecipeGroupDb(com.bellanix.cookbook.model.RecipeGroupDb).\n"
                  + " Expected:\n" + _infoRecipeGroupDb + "\n"
                  + " Found:\n" + _existingRecipeGroupDb);
        }
        // Reached only after all four tables have matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "37f21e01b5545afb148d3629955448c8", "5da12663f6b9ac31fbaaa82b5f884c1e");
    // Context and name are read from configuration; a null context stops here with
    // IllegalArgumentException before any helper exists.
    final Context _context = configuration.b;
    final String _name = configuration.c;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final n1.d_2.b_2 _sqliteConfig = new n1.d_2.b_2(_context, _name, _openCallback, false);
    // The helper built from _sqliteConfig is returned as is.
    final n1.d_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  // Invalidation tracker over the recipe tables.
  @Override
  public final p_2 d() {
    // Both maps stay empty because the schema has no shadow tables or views; the four names listed
    // are exactly the tables that a creates.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new p_2(this, _shadowTablesMap, _viewTables, "RecipeDbModel","IngredientDb","FoodDb","RecipeGroupDb");
  }

  // DAO classes and the type converters each of them needs.
  @Override
  public final Map<Class<?>, List<Class<?>>> h() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // RecipeDao is the only DAO and maps to an empty list, so it needs no type converter.
    _typeConvertersMap.put(RecipeDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  // Auto-migration specs.
  @Override
  public final Set<Class<? extends l1.a_2>> g() {
    // Returns a new, empty, mutable set on each call.
    final HashSet<Class<? extends l1.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends l1.a_2>>();
    return _autoMigrationSpecsSet;
  }

  // Auto-migrations.
  @Override
  public final List<l1.b_2> f() {
    // A fixed-size empty list: adding to it throws UnsupportedOperationException.
    return Arrays.asList(new l1.b_2[0]);
  }

  // Double-checked locking: the unsynchronized test returns the cached DAO cheaply, and the second
  // test under the lock on this object makes sure only one RecipeDaoImpl is ever built, even when
  // threads race on the first call.
  @Override
  public final RecipeDao getRecipeDao() {
    if (recipeDao != null) {
      return recipeDao;
    } else {
      synchronized(this) {
        if(recipeDao == null) {
          recipeDao = new RecipeDaoImpl(this);
        }
        return recipeDao;
      }
    }
  }
}
