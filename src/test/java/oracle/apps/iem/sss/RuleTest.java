/*
 * Checks that Rule.isEqual compares key type, operator and value, not the rule id. Rules with ids
 * 1 and 2 match, while "refund" against "Refund" fails even with the same id.
 */
package oracle.apps.iem.sss;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RuleTest {
    private static Rule rule(long id, String key, String op, String value) {
        Rule r = new Rule();
        r.setruleId(id);
        r.setKeyTypeCode(key);
        r.setoperatorTypeCode(op);
        r.setvalue(value);
        return r;
    }

    @Test
    public void rulesMatchOnKeyOperatorAndValueWhateverTheirIds() {
        Rule a = rule(1, "IEMSSUBJECT", "CONTAINS", "refund");
        assertTrue(Rule.isEqual(a, rule(2, "IEMSSUBJECT", "CONTAINS", "refund")));
        assertFalse(Rule.isEqual(a, rule(1, "IEMSSUBJECT", "CONTAINS", "Refund")));
    }
}
