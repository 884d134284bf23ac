/*
 * Checks shared engines the app builds on: asset templates, the database engine, JSON layouts and
 * the card registry. TemplateBuilder fills placeholders in an asset template. DatabaseManager
 * stores and reads entities through a TableDef that lists ColumnFields. CardLayout turns JSON into
 * view components, and CardRegistry maps data rows to card items by type or layout. Db, Row, Rows
 * and Names are fixtures for the database test: Rows maps every Row field with a generated integer
 * id, and Names stores the same entity in another table keyed by name. Database results arrive
 * through callbacks, so the test gathers them in lists and waits on their size.
 */
package com.baidu.xchain;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.baidu.android.cf.card.base.CardRegistry;
import com.baidu.android.cf.card.base.CommonItemInfo;
import com.baidu.android.cf.card.creator.CardLayout;
import com.baidu.android.cf.card.creator.ErrorCardCreator;
import com.baidu.android.prometheus.component.ConstraintLayoutComponent;
import com.baidu.appsearch.phdatabase.DatabaseConfig;
import com.baidu.appsearch.phdatabase.DatabaseManager;
import com.baidu.appsearch.phdatabase.OperationCallback;
import com.baidu.appsearch.phdatabase.QueryCallback;
import com.baidu.appsearch.phdatabase.TableDef;
import com.baidu.appsearch.phdatabase.engine.ColumnField;
import com.baidu.xchain.card.InformationCardInfo;
import com.baidu.xchain.utils.TemplateBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RulesTest extends AppTestBase {

    /** TemplateBuilder.render fills set placeholders with their values as given, leaves those given an empty value, and a missing asset renders empty. */
    @Test
    public void templateRender() {
        Context app = RuntimeEnvironment.getApplication();
        // "false" replaces the placeholder verbatim, so the JSON gets a bare boolean rather than a
        // quoted string.
        String shown = TemplateBuilder.create(app, "myassets_container_json").put("hasRightBtn", "false").render();
        assertTrue(shown.contains("\"hasRightBtn\": false"));
        assertFalse(shown.contains("<%="));
        // An empty value leaves the placeholder text as it is.
        assertTrue(TemplateBuilder.create(app, "myassets_container_json").put("hasRightBtn", "").render()
                .contains("<%=hasRightBtn%>"));
        // The Java literal "$1\\" is the text $1\. It must appear literally, so neither the dollar
        // group nor the backslash is given a replacement meaning.
        assertTrue(TemplateBuilder.create(app, "myassets_container_json").put("hasRightBtn", "$1\\").render()
                .contains("\"hasRightBtn\": $1\\"));
        // A missing asset gives an empty string instead of an exception.
        assertEquals("", TemplateBuilder.create(app, "no_such_json").put("a", "b").render());
    }

    /**
     * The database engine inserts rows (writing back the generated key, here an int), reads them into
     * entities (boxed fields too), and rejects an empty insert and a row that breaks a key.
     */
    @Test
    public void databaseInsertAndQuery() {
        DatabaseManager db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication(), Db.class);
        Row a = new Row("steps", 6000, 1.5);
        Row b = new Row("beibei", 10, 0.25);
        // Collects "ok" for each success and the integer code for each error, in callback order.
        // Each wait counts on exactly one callback per insert.
        final List<Object> outcome = new ArrayList<>();
        OperationCallback done = new OperationCallback() {
            @Override
            public void onSuccess() {
                outcome.add("ok");
            }

            @Override
            public void onError(int errorCode) {
                outcome.add(errorCode);
            }
        };
        // The null entry does not fail the batch or use up a key: a and b get the generated ids 1
        // and 2 written back into their fields.
        db.insert().setTableDef(new Rows()).setCallback(done).insert(a, null, b);
        waitFor(() -> outcome.size() == 1);
        assertEquals("ok", outcome.get(0));
        assertEquals(1, a.id);
        assertEquals(2, b.id);
        // An insert with no rows reports error code 2.
        db.insert().setTableDef(new Rows()).setCallback(done).insert();
        waitFor(() -> outcome.size() == 2);
        assertEquals(2, outcome.get(1));
        // Row a goes into the name-keyed table under "steps". The next row reuses that name, so
        // the first insert succeeds and the second reports code 1.
        db.insert().setTableDef(new Names()).setCallback(done).insert(a);
        waitFor(() -> outcome.size() == 3);
        db.insert().setTableDef(new Names()).setCallback(done).insert(new Row("steps", 1, 0));
        waitFor(() -> outcome.size() == 4);
        assertEquals(Arrays.asList("ok", 1), outcome.subList(2, 4));

        final List<Row> read = new ArrayList<>();
        // Queries every row of test_rows. Errors go to outcome so that the wait below can end on a
        // failure too.
        db.query().setTable(new Rows()).setCallback(new QueryCallback<Row>() {
            @Override
            public void onResult(List<Row> results) {
                read.addAll(results);
            }

            @Override
            public void onError(int errorCode) {
                outcome.add(errorCode);
            }
        }).execute();
        // Ending on either a result or an extra error lets a failure show up as an assertion
        // instead of a timeout.
        waitFor(() -> read.size() == 2 || outcome.size() > 4);
        assertEquals(2, read.size());
        // Values come back in insert order and keep their types: an int id, a String name, the
        // boxed count stored under column "num", and a double score.
        assertEquals(Arrays.asList(1, "steps", 6000, 1.5), Arrays.asList(read.get(0).id, read.get(0).name, read.get(0).count, read.get(0).score));
        assertEquals(Arrays.asList(2, "beibei", 10, 0.25), Arrays.asList(read.get(1).id, read.get(1).name, read.get(1).count, read.get(1).score));
    }

    /** The layout engine: component names match in any case, and each view made from one layout lays out on its own. */
    @Test
    public void layoutViewsOfOneLayout() {
        Context app = RuntimeEnvironment.getApplication();
        // Mixed-case "ConstraintLayout" here and lowercase "constraintlayout" in cardRegistryTypes
        // both parse. The label is constrained right_to_right of the root.
        ConstraintLayoutComponent layout = CardLayout.parse("{\"component\": \"ConstraintLayout\", \"id\": \"root\", \"children\": "
                + "[{\"component\": \"TextView\", \"id\": \"label\", \"text\": \"x\", \"right_to_right\": \"root\"}]}").getComponent();
        ConstraintLayout wide = layout.createView(app);
        // Both views come from one component; if they shared layout state, measuring the narrow
        // one would move the wide one's label.
        ConstraintLayout narrow = layout.createView(app);
        wide.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        narrow.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        wide.layout(0, 0, 400, 100);
        narrow.layout(0, 0, 200, 100);
        // Each label's right edge equals its own parent's width, 400 and 200.
        assertEquals(400, wide.getChildAt(0).getRight());
        assertEquals(200, narrow.getChildAt(0).getRight());
    }

    /** CardRegistry: negative types get the error card, unknown types none; rows become items by type or by layout. */
    @Test
    public void cardRegistryTypes() {
        CardRegistry registry = CardRegistry.getInstance();
        // -3 is negative, so it gets the error card. 9999 is unregistered, so it gets no creator,
        // and a row of that type without a layout yields no item.
        assertTrue(registry.findCardCreator(-3) instanceof ErrorCardCreator);
        assertNull(registry.findCardCreator(9999));
        assertNull(registry.createItemInfo(row("{\"dataType\": 9999, \"itemData\": {}}")));

        // Type 6 maps to InformationCardInfo; margin and itemData are read from the row.
        CommonItemInfo news = registry.createItemInfo(row("{\"dataType\": 6, \"margin\": 3, \"itemData\": {\"aTitle\": \"t\"}}"));
        assertEquals(6, news.getType());
        assertEquals(3, news.getMargin());
        assertEquals("t", ((InformationCardInfo) news.getItemData()).getaTitle());

        // The escaped quotes let the layout travel as a JSON string value inside the row.
        String layout = "{\\\"component\\\": \\\"constraintlayout\\\", \\\"id\\\": \\\"root\\\"}";
        // An unknown type with a parsable layout still becomes an item that keeps its type and
        // holds the parsed CardLayout.
        CommonItemInfo drawn = registry.createItemInfo(row("{\"dataType\": 9999, \"layout\": \"" + layout + "\"}"));
        assertEquals(9999, drawn.getType());
        assertTrue(drawn.getItemData() instanceof CardLayout);
        // An unparsable layout still yields an item, but with type 0 and no data, rather than
        // null.
        CommonItemInfo broken = registry.createItemInfo(row("{\"dataType\": 9999, \"layout\": \"not a layout\"}"));
        assertEquals(0, broken.getType());
        assertNull(broken.getItemData());
        // A row of type 0 stays 0 even when its layout is valid.
        assertEquals(0, registry.createItemInfo(row("{\"dataType\": 0, \"layout\": \"" + layout + "\"}")).getType());
    }

    private static JsonObject row(String json) {
        return new JsonParser().parse(json).getAsJsonObject();
    }

    /**
     * Names the database file and its schema version for the insert and query test.
     */
    public static class Db extends DatabaseConfig {
        @Override
        public String getDatabaseName() {
            return "rules_test_db";
        }

        @Override
        public int getVersion() {
            return 1;
        }

        @Override
        public boolean isDebug() {
            return false;
        }
    }

    /**
     * Entity for both tables. Fields are package-private and are reached through the Field objects
     * that the ColumnFields wrap.
     */
    public static class Row {
        int id;
        String name;
        Integer count;
        /**
         * Count is boxed Integer and score is primitive double, so the read-back covers both kinds
         * of field.
         */
        double score;

        public Row() {
        }

        Row(String name, Integer count, double score) {
            this.name = name;
            this.count = count;
            this.score = score;
        }
    }

    static class Rows implements TableDef {
        @Override
        public String getTableName() {
            return "test_rows";
        }

        @Override
        public Class getEntityClass() {
            return Row.class;
        }

        @Override
        public List<ColumnField> getColumnFields() {
            try {
                // id is the only column with both boolean flags set, matching the generated key
                // the insert test expects; count is stored as column "num".
                return Arrays.asList(
                        new ColumnField(Row.class.getDeclaredField("id"), "id", true, true, Void.class),
                        new ColumnField(Row.class.getDeclaredField("name"), "name", false, false, Void.class),
                        new ColumnField(Row.class.getDeclaredField("count"), "num", false, false, Void.class),
                        new ColumnField(Row.class.getDeclaredField("score"), "score", false, false, Void.class));
            } catch (NoSuchFieldException e) {
                // A missing field means the fixture no longer matches Row, so it is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        }
    }

    /** The same rows keyed by name. */
    static class Names extends Rows {
        @Override
        public String getTableName() {
            return "test_names";
        }

        @Override
        public List<ColumnField> getColumnFields() {
            try {
                // name is the only column with its first flag set and is not generated; only name
                // and count are stored.
                return Arrays.asList(
                        new ColumnField(Row.class.getDeclaredField("name"), "name", true, false, Void.class),
                        new ColumnField(Row.class.getDeclaredField("count"), "num", false, false, Void.class));
            } catch (NoSuchFieldException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
