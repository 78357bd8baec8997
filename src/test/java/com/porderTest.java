/*
 * Checks porder against a live table. Each test starts from an emptied porder table, adds orders
 * through add, then reads them back through the query methods and compares whole rows written as
 * strings. Update and delete are also checked for releasing their connection, by comparing the
 * server's count of connected threads before and after the call.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

public class porderTest {

    @Before
    public void emptyTable() throws SQLException {
        // Truncate, unlike a plain delete, also resets the auto-increment counter in MySQL, so ids
        // in the expected rows count from 1 in every test.
        try ( Connection conn = porder.getConn()) {
            conn.createStatement().executeUpdate("truncate table porder");
        }
    }

    // each row as "id desk pro1 pro2 pro3 member sum"
    private static List<String> rows(ResultSet rs) throws SQLException {
        List<String> rows = new ArrayList<>();
        while (rs.next()) {
            // Fields are joined by single spaces in a fixed order, so a row can be compared with
            // one string and its id read as the first token.
            rows.add(rs.getInt("id") + " " + rs.getString("desk") + " " + rs.getInt("pro1") + " "
                    + rs.getInt("pro2") + " " + rs.getInt("pro3") + " " + rs.getString("member") + " " + rs.getInt("sum"));
        }
        return rows;
    }

    // fails unless the server's open connections fall back to their count before the call
    private static void assertClosesItsConnection(Runnable call) throws Exception {
        // This connection stays open across the call and is already counted in before, so only
        // connections the call leaves open can push the count above it.
        try ( Connection conn = porder.getConn()) {
            int before = openConnections(conn);
            call.run();
            // Polls at most 50 times with 20 ms pauses, about one second, since a closed
            // connection can leave the server's count shortly after the call returns.
            for (int i = 0; i < 50 && openConnections(conn) > before; i++) {
                Thread.sleep(20);
            }
            assertTrue(openConnections(conn) <= before);
        }
    }

    private static int openConnections(Connection conn) throws SQLException {
        ResultSet rs = conn.createStatement().executeQuery("show status like 'Threads_connected'");
        rs.next();
        // Column 1 of the status row holds the variable name and column 2 its value.
        return rs.getInt(2);
    }

    // orders with sums 50, 60, 70 and 120
    private static void addFour() {
        new porder("A1", 1, 0, 0, "amy").add();
        new porder("B2", 0, 1, 0, "bob").add();
        new porder("A1", 0, 0, 1, "bob").add();
        new porder("C3", 1, 0, 1, "amy").add();
    }

    @Test
    public void addStoresOrderWithItsSum() throws SQLException {
        // The expected sum 380 is 1*50 + 2*60 + 3*70, the same per-unit amounts that give addFour
        // its sums 50, 60, 70 and 120.
        new porder("A1", 1, 2, 3, "amy").add();
        porder order = new porder();
        order.setDesk("B2");
        order.setPro1(2);
        order.setPro2(0);
        order.setPro3(1);
        order.setMember("bob");
        order.add();
        assertEquals(Arrays.asList("1 A1 1 2 3 amy 380", "2 B2 2 0 1 bob 170"), rows(porder.queryAll()));
    }

    @Test
    public void queryAllReturnsEveryOrder() throws SQLException {
        addFour();
        assertEquals(4, rows(porder.queryAll()).size());
    }

    @Test
    public void queryDeskReturnsOnlyThatDesk() throws SQLException {
        addFour();
        assertEquals(Arrays.asList("1 A1 1 0 0 amy 50", "3 A1 0 0 1 bob 70"), rows(porder.queryDesk("A1")));
        // A desk with no orders gives an empty result rather than an error.
        assertEquals(Arrays.asList(), rows(porder.queryDesk("Z9")));
    }

    @Test
    public void querySumKeepsBothBounds() throws SQLException {
        addFour();
        // Both 60 and 70 appear, so querySum includes both ends of its range.
        assertEquals(Arrays.asList("2 B2 0 1 0 bob 60", "3 A1 0 0 1 bob 70"), rows(porder.querySum(60, 70)));
    }

    @Test
    public void queryMemberFiltersByMemberAndSum() throws SQLException {
        addFour();
        // amy's order with sum 120 falls outside 0 to 100 and bob's orders fail the member filter,
        // leaving only order 1.
        assertEquals(Arrays.asList("1 A1 1 0 0 amy 50"), rows(porder.queryMember("amy", 0, 100)));
    }

    @Test
    public void updateOverwritesOneOrderAndRecomputesSum() throws Exception {
        new porder("A1", 1, 0, 0, "amy").add();
        new porder("B2", 0, 1, 0, "bob").add();
        assertClosesItsConnection(() -> porder.update(1, "C3", 0, 2, 1, "cat"));
        assertEquals(Arrays.asList("1 C3 0 2 1 cat 190", "2 B2 0 1 0 bob 60"), rows(porder.queryAll()));
    }

    @Test
    public void deleteRemovesOnlyThatOrder() throws Exception {
        new porder("A1", 1, 0, 0, "amy").add();
        new porder("B2", 0, 1, 0, "bob").add();
        assertClosesItsConnection(() -> porder.delete(1));
        assertEquals(Arrays.asList("2 B2 0 1 0 bob 60"), rows(porder.queryAll()));
    }

    @Test
    public void mainDeletesOrderSix() throws SQLException {
        for (int i = 1; i <= 7; i++) {
            new porder("A" + i, i, 0, 0, "amy").add();
        }
        porder.main(new String[0]);
        List<String> ids = new ArrayList<>();
        for (String row : rows(porder.queryAll())) {
            ids.add(row.split(" ")[0]);
        }
        // With seven orders present, main is expected to remove id 6 and leave the rest in id
        // order.
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "7"), ids);
    }
}
