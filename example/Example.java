import com.porder;
import java.sql.ResultSet;
import java.sql.SQLException;

// Another program using com.porder: places orders, queries, updates and deletes them.
public class Example {

    // prints each row as id, desk, pro1, pro2, pro3, member, sum and returns the last id
    static int print(String title, ResultSet rs) throws SQLException {
        System.out.println(title + ":");
        int id = 0;
        while (rs.next()) {
            id = rs.getInt("id");
            System.out.println("  " + id + ", " + rs.getString("desk") + ", " + rs.getInt("pro1") + ", " + rs.getInt("pro2")
                    + ", " + rs.getInt("pro3") + ", " + rs.getString("member") + ", " + rs.getInt("sum"));
        }
        // Zero when the result set is empty; otherwise the id of the last row read.
        return id;
    }

    public static void main(String[] args) throws SQLException {
        new porder("A1", 1, 0, 0, "amy").add();
        new porder("A1", 1, 1, 1, "amy").add();
        new porder("B2", 2, 1, 0, "bob").add();
        // bob is the last id queryAll printed, which is the B2 order when rows come back in id
        // order; bob - 1 is then amy's second order.
        int bob = print("every order", porder.queryAll());
        print("desk A1", porder.queryDesk("A1"));
        print("sum 100 to 200", porder.querySum(100, 200));
        print("amy, sum 0 to 100", porder.queryMember("amy", 0, 100));
        porder.update(bob, "B2", 0, 0, 2, "bob");
        porder.delete(bob - 1);
        print("after updating order " + bob + " and deleting order " + (bob - 1), porder.queryAll());
    }
}
