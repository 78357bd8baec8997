/*
 * Maps rows of a MySQL porder table to an object that holds a desk, three integer quantities, a
 * member and a derived sum, and provides static JDBC helpers to insert, query, update and delete
 * rows. Every database method opens a fresh connection through getConn. The add method reads the
 * instance's fields through its getters, while the static methods take their values as arguments.
 * The query methods hand back a ResultSet, or null on failure, that the caller reads.
 */
package com;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class porder {

    private String desk;
    private int pro1;
    private int pro2;
    private int pro3;
    private String member;
    /**
     * Derived total. The setters do not refresh it, so getSum recomputes it instead of returning
     * the stored value.
     */
    private int sum;

    static {
        // Loads the MySQL driver class once, when the class is initialized. A missing driver is
        // only printed, not rethrown.
        try {
            Class.forName("com.mysql.cj.jdbc.Driver");
        } catch (ClassNotFoundException ex) {
            System.out.println("No Driver");
        }
    }

    public porder() {

    }

    public porder(String desk, int pro1, int pro2, int pro3, String member) {
        this.desk = desk;
        this.pro1 = pro1;
        this.pro2 = pro2;
        this.pro3 = pro3;
        this.member = member;
        // Weighted total of the three quantities. For example, pro1=2, pro2=1 and pro3=0 give 2*50
        // + 1*60 + 0*70 = 160.
        this.sum = pro1 * 50 + pro2 * 60 + pro3 * 70;
    }

    public void setDesk(String desk) {
        this.desk = desk;
    }

    public void setPro1(int pro1) {
        this.pro1 = pro1;
    }

    public void setPro2(int pro2) {
        this.pro2 = pro2;
    }

    public void setPro3(int pro3) {
        this.pro3 = pro3;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getDesk() {
        return desk;
    }

    public int getPro1() {
        return pro1;
    }

    public int getPro2() {
        return pro2;
    }

    public int getPro3() {
        return pro3;
    }

    public String getMember() {
        return member;
    }

    public int getSum() {
        // Recomputes from the current quantities, so changes made through setPro1 to setPro3 after
        // construction are reflected. The add method stores this value.
        this.sum = pro1 * 50 + pro2 * 60 + pro3 * 70;
        return sum;
    }

    public static Connection getConn() {
        String url = "jdbc:mysql://localhost:3306/order?useUnicode=true&characterEncoding=utf8";
        String user = "root";
        String pass = "PASSWORD";

        try {
            // Opens a new connection on each call. On SQLException a message is printed and null
            // is returned, so callers get null rather than an exception.
            return DriverManager.getConnection(url, user, pass);
        } catch (SQLException ex) {
            System.out.println("No Connection");
        }
        return null;
    }

    //add order
    public void add() {

        String sql = "insert into porder(desk, pro1, pro2, pro3, member, sum) values(?, ?, ?, ?, ?, ?)";

        // Try-with-resources closes the statement and connection after the insert. The parameter
        // indexes below must follow the column order in the SQL text.
        try ( Connection conn = getConn();  PreparedStatement ps = conn.prepareStatement(sql)) {

            ps.setString(1, getDesk());
            ps.setInt(2, getPro1());
            ps.setInt(3, getPro2());
            ps.setInt(4, getPro3());
            ps.setString(5, getMember());
            ps.setInt(6, getSum());

            ps.executeUpdate();

        } catch (SQLException ex) {
            System.out.println("Error-add SQLException");
        }

    }

    public static ResultSet queryAll() {

        String sql = "select * from porder";

        // Stays null if the query throws, and that null is returned to the caller.
        ResultSet rs = null;

        try {
            // The connection and statement are not closed here, because closing the statement
            // would also close the ResultSet that is returned.
            Connection conn = getConn();
            Statement st = conn.createStatement();
            rs = st.executeQuery(sql);
        } catch (SQLException ex) {
            System.out.println("Error-queryAll");
        }

        return rs;
    }

    //query by desk
    public static ResultSet queryDesk(String desk) {

        String sql = "select * from porder where desk = ?";

        ResultSet rs = null;

        try {
            Connection conn = getConn();
            PreparedStatement ps = conn.prepareStatement(sql);
            ps.setString(1, desk);
            rs = ps.executeQuery();
        } catch (SQLException ex) {
            System.out.println("Error-queryDesk");
        }

        return rs;
    }

    //query by sum : orders whose sum lies between start and end
    public static ResultSet querySum(int start, int end) {

        // BETWEEN includes both ends. For example, start 100 and end 160 match sums of 100 and
        // 160.
        String sql = "select * from porder where sum between '" + start + "' and '" + end + "'";

        ResultSet rs = null;

        try {
            Connection conn = getConn();
            Statement st = conn.createStatement();
            rs = st.executeQuery(sql);
        } catch (SQLException ex) {
            System.out.println("Error-querySum");
        }

        return rs;
    }

    //query by member : orders of the member whose sum lies between start and end
    public static ResultSet queryMember(String member, int start, int end) {

        // Only member is bound, at index 1. The range bounds are written into the text and are
        // inclusive, as in querySum.
        String sql = "select * from porder where member = ?"
                + " and sum between '" + start + "' and '" + end + "'";

        ResultSet rs = null;

        try {
            Connection conn = getConn();
            PreparedStatement ps = conn.prepareStatement(sql);
            ps.setString(1, member);
            rs = ps.executeQuery();
        } catch (SQLException ex) {
            System.out.println("Error-queryMember");
        }

        return rs;
    }

    //update : overwrite the order with the given id and recompute its sum
    public static void update(int id, String desk, int pro1, int pro2, int pro3, String member) {

        // Uses the same weights as getSum, because no instance is involved here.
        int sum = pro1 * 50 + pro2 * 60 + pro3 * 70;
        String sql = "update porder set "
                + "desk = ?,"
                + "pro1 = ?,"
                + "pro2 = ?,"
                + "pro3 = ?,"
                + "member = ?,"
                + "sum = ?"
                + " where id = ?";

        try ( Connection conn = getConn();  PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setString(1, desk);
            ps.setInt(2, pro1);
            ps.setInt(3, pro2);
            ps.setInt(4, pro3);
            ps.setString(5, member);
            ps.setInt(6, sum);
            // The id fills the seventh placeholder, in the WHERE clause. If no row has that id,
            // nothing changes and no error is printed.
            ps.setInt(7, id);
            ps.executeUpdate();
        } catch (SQLException ex) {
            System.out.println("Error-update");
        }
    }

    //delete
    public static void delete(int id) {
        // The id is written into the statement text, so there is no parameter to bind before
        // executeUpdate.
        String sql = "delete from porder where id = '" + id + "'";
        try ( Connection conn = getConn();  PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.executeUpdate();
        } catch (SQLException ex) {
            System.out.println("Error-delete");
        }
    }

    public static void main(String[] args) throws SQLException {
       // Running the class deletes the row whose id is 6.
       delete(6);

    }

}
