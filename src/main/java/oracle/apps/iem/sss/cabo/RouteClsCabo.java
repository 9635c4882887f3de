/*
 * Backs a page that edits a routing classification: a name, a description, a rule chain code and a
 * table of rules, each with a key, an operator and a value. Event handlers (doGoto, doAddRow,
 * doUpdate) store their outcome in page properties such as "tablestart", "doAddRowCalled",
 * "errorId", "EHError" and "EHErrorType". The data providers read those properties on the next
 * render. getTableData and getRouteClassificationData rebuild the form either from the stored
 * class, when the action is DETAIL, or from the posted request parameters named
 * "rule_table:<column>:<row>", "existRules" and "curNumOfAddRows". doUpdate checks the posted rows
 * and then calls RouteClassification.update or insert. The getDropDown methods turn lookup codes,
 * and custom tag rows from iem_tag_keys, into value/text lists.
 */
package oracle.apps.iem.sss.cabo;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import javax.servlet.ServletRequest;

import oracle.apps.fnd.common.LookupObject;
import oracle.apps.iem.sss.Lookups;
import oracle.apps.iem.sss.RouteClassification;
import oracle.apps.iem.sss.Rule;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.interfaces.MessageManagerInter;
import oracle.apps.jtf.base.resources.Architecture;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.apps.jtf.cabo.wrapper.EventResult;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.apps.jtf.cabo.wrapper.PageEvent;
import oracle.apps.jtf.util.GeneralPreference;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.beans.table.SelectionUtils;
import oracle.cabo.ui.data.ArrayDataSet;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DataSet;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.ServletRequestDataSet;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

public class RouteClsCabo {
    public static final String RCS_ID="$Header: RouteClsCabo.java 120.2 2007/12/20 04:03:10 devuser ship $";

    /**
     * Collects the non-empty values of the parameters named parmName + ":" + i, for i from begin
     * (inclusive) to end (exclusive), in index order. Empty and absent values are dropped, so a
     * position in the result does not match its row index. For example, begin 0 and end 3 with
     * "x:0"="a", "x:1"="" and "x:2"="b" gives {"a","b"}. When begin >= end the result is an empty
     * array.
     */
    public static String[] getParameterValues(FrameworkContext ctx, String parmName, int begin, int end) {
        ServletRequest req = ctx.getServletRequest();
        Vector valuesVec = new Vector();
        String parmStr = null;
        for (int i=begin;i<end;i++) {
            parmStr = req.getParameter(parmName+":"+new Integer(i).toString());
            if (parmStr != null && ! parmStr.equals("")){
                valuesVec.addElement(parmStr);
            }
        }
        // Copies the values into an array of exactly the number kept, so callers can rely on every
        // element being non-null.
        String[] values = new String[valuesVec.size()];
        for (int i=0;i<valuesVec.size();i++) {
            values[i] = (String)valuesVec.elementAt(i);
        }
        return values;
    }


    /**
     * Records the row the user paged to as page property "tablestart"; getTableData later passes
     * it to myTable.setStart. When the event carries no "value", the previous start is kept.
     */
    public static EventResult doGoto(FrameworkContext frameworkContext, Page page, PageEvent event)
         throws Throwable {
        EventResult retVal = new EventResult();

        String targetIndex = event.getParameter("value");
        if (targetIndex != null) {
            page.setProperty("tablestart", targetIndex);
        }
        retVal.setResult("event: move to row " + targetIndex);
        return retVal;
    }

    /**
     * Builds the rule table as a paged myTable. Rows 0..rules_count-1 hold existing rules: they
     * come from the database for DETAIL, or from the posted form otherwise. The next blankRows
     * rows hold new rules. When Add Row was pressed, three further blank rows follow. Each row
     * tells the template which operator dropdown to use, which values are selected, its rule id, a
     * lookup link and whether it carries the error mark.
     */
    public static DataObject getTableData(FrameworkContext frameworkContext, Page page, String subkey,
    String p) throws Exception {
        String action = "", classId = "";
        String className = "", description = "", ruleChain = "AND";
        Vector rulesVec = new Vector();
        Vector newRulesVec = new Vector();

        Rule rule = new Rule();
        RouteClassification route_cls = new RouteClassification();

        int blankRows = 0, existRules = 0;
        int type = 0;
        int doAddRowCalled = 0;
        String messagekey = "";

        // "doAddRowCalled" is set to "1" by doAddRow. If the value does not parse, its message is
        // shown through EHError and the count stays 0.
        try {
            if (page.getProperty("doAddRowCalled") != null && ! page.getProperty("doAddRowCalled").equals("")) {
                doAddRowCalled = Integer.parseInt(page.getProperty("doAddRowCalled"));
            }
        }
        catch (Exception e ) {
            messagekey = e.getMessage();
            if (messagekey != null && ! messagekey.equals("") ) {
                page.setProperty("EHError", messagekey);
                page.setProperty("EHErrorType", "error");
            }
        }

        if (frameworkContext.getServletRequest().getParameter("action") != null ) {
            action = frameworkContext.getServletRequest().getParameter("action");
        }

        // On the first display or on DETAIL, the number of blank rows comes from the general
        // preference. Otherwise it is the posted curNumOfAddRows, which stays 0 when absent or
        // empty. A non-numeric value throws NumberFormatException out of this method.
        if (action.equals("") || action.equals("DETAIL")) {
            blankRows = Integer.parseInt(GeneralPreference.getDefaultBlankRows());
        } else {
            if (frameworkContext.getServletRequest().getParameter("curNumOfAddRows") != null) {
                if (! frameworkContext.getServletRequest().getParameter("curNumOfAddRows").equals("")){
                    blankRows = Integer.parseInt(frameworkContext.getServletRequest().getParameter("curNumOfAddRows"));
                }
            }
        }

        // After Add Row, an empty action is treated as CREATE and DETAIL as UPDATE. The rows are
        // then rebuilt from the posted form, so the user's unsaved edits survive instead of being
        // reloaded from the database.
        if (doAddRowCalled == 1) {
            if (action.equals("")){
                action = "CREATE";
            }
            if ( action.equals("DETAIL")) {
                action = "UPDATE";
            }
        }
        if (frameworkContext.getServletRequest().getParameter("classId") != null ) {
            classId = frameworkContext.getServletRequest().getParameter("classId");
        }
        // For DETAIL the stored class supplies the rules, and existRules becomes their count. If
        // loading fails, its message goes to EHError and the table is built from the empty
        // defaults.
        if (action.equals("DETAIL")) {
            try {
                route_cls = route_cls.load(classId);
                // after loading, route_cls object holds the class and its rules
                if (route_cls.getName() != null ) {
                    className = route_cls.getName();
                }
                if (route_cls.getDescription() != null) {
                    description = route_cls.getDescription();
                }
                if (route_cls.getbooleanTypeCode() != null ) {
                    ruleChain = route_cls.getbooleanTypeCode();
                }
                if (route_cls.getrulesVec() != null ) {
                    rulesVec = route_cls.getrulesVec();
                }
                if (rulesVec != null) {
                    existRules = rulesVec.size();
                }
            } catch (Exception e ) {
                messagekey = e.getMessage();
                if (messagekey != null && ! messagekey.equals("") ) {
                    page.setProperty("EHError", messagekey);
                    page.setProperty("EHErrorType", "error");
                }
            }
        }
        String selectedKeyId = "", selectedOpId = "", ruleVal = "";
        Rule newRule = null;

        // For any other non-empty action, the rows are read back by index. Indices below
        // existRules are existing rules with ids; the next blankRows indices are new rows. For
        // example, existRules=2 and blankRows=3 read rows 0 and 1 as existing and rows 2, 3 and 4
        // as new.
        if ( !action.equals("DETAIL") && !action.equals("")) {

            if ( frameworkContext.getServletRequest().getParameter("existRules") != null ) {
                // Unlike curNumOfAddRows, this value is not checked for empty, so an empty or
                // non-numeric existRules throws NumberFormatException.
                existRules = Integer.parseInt(frameworkContext.getServletRequest().getParameter("existRules"));
            }

            if (frameworkContext.getServletRequest().getParameter("curNumOfAddRows") != null) {
                if (! frameworkContext.getServletRequest().getParameter("curNumOfAddRows").equals("")){
                    blankRows = Integer.parseInt(frameworkContext.getServletRequest().getParameter("curNumOfAddRows"));
                }
            }

            // A parameter that is absent leaves that Rule field unset. Key, operator and value are
            // trimmed; ruleId is parsed as a long and throws if it is not numeric.
            for (int i = 0; i < existRules; i++) {
                newRule = new Rule();
                if (frameworkContext.getServletRequest().getParameter("rule_table" + ":ruleId" + ":" + i) != null) {
                    newRule.setruleId(Long.parseLong(frameworkContext.getServletRequest().getParameter("rule_table" + ":ruleId" + ":" + i)));
                }
                if (frameworkContext.getServletRequest().getParameter("rule_table" + ":key" + ":" + i) != null) {
                    newRule.setKeyTypeCode(frameworkContext.getServletRequest().getParameter("rule_table" + ":key" + ":" + i).trim());
                }
                if (frameworkContext.getServletRequest().getParameter("rule_table" + ":operator" + ":" + i) != null) {
                    newRule.setoperatorTypeCode(frameworkContext.getServletRequest().getParameter("rule_table" + ":operator" + ":" + i).trim());
                }
                if (frameworkContext.getServletRequest().getParameter("rule_table" + ":ruleValue" + ":" + i) != null) {
                    newRule.setvalue(frameworkContext.getServletRequest().getParameter("rule_table" + ":ruleValue" + ":" + i).trim());
                }
                rulesVec.addElement(newRule);
            }
            // New rows carry no rule id. They are kept in a separate vector so that they stay
            // after the existing rules in the table.
            for (int i = existRules; i < (existRules + blankRows); i++) {
                newRule = new Rule();
                if ((frameworkContext.getServletRequest().getParameter("rule_table" + ":key" + ":" + i) != null )) {
                    newRule.setKeyTypeCode(frameworkContext.getServletRequest().getParameter("rule_table" + ":key" + ":" + i).trim());
                }
                if ((frameworkContext.getServletRequest().getParameter("rule_table" + ":operator" + ":" + i) != null ))  {
                    newRule.setoperatorTypeCode(frameworkContext.getServletRequest().getParameter("rule_table" + ":operator" + ":" + i).trim());
                }
                if ((frameworkContext.getServletRequest().getParameter("rule_table" + ":ruleValue" + ":" + i) != null )) {
                    newRule.setvalue(frameworkContext.getServletRequest().getParameter("rule_table" + ":ruleValue" + ":" + i).trim());
                }
                newRulesVec.addElement(newRule);
            }
        }
        DictionaryData ruleData[] = null;
        int rules_count = 0;
        // rules_count fixes how many leading slots are filled as existing rows; it does not depend
        // on how many new rows were posted.
        if (rulesVec != null )
            rules_count = rulesVec.size();

        String messageStr = "";
        int lastIndex = 0;
        String messageKey = "";
        String messageTip = "";
        int errorId = -1;
        // "errorId" is written by doUpdate when validation fails, and it names the table index
        // that should show the error mark.
        if (page.getProperty("errorId") != null && ! page.getProperty("errorId").equals("")) {
            errorId = Integer.parseInt(page.getProperty("errorId"));
        }
        // The three extra slots after Add Row are filled after the new-row loop. For example, 2
        // rules and 3 blank rows give 8 slots, of which slots 5, 6 and 7 are the extra rows.
        if (doAddRowCalled == 1 ){
            ruleData = new DictionaryData[rules_count + blankRows + 3];
        } else {
            ruleData = new DictionaryData[rules_count + blankRows];
        }

        // Each existing rule's key code chooses its operator list from the character at index 3.
        // 'S', 'N', 'D' and 'T' map to themselves, and any other character maps to 'S'. Key codes
        // must therefore be at least four characters long and non-null, or charAt throws. Custom
        // tag keys built by getDropDownKeys start with "IEMS", so they always get the "S" list.
        for (int i = 0; i < rules_count; i++) {
            String operatorTypeCode = "S";
            ruleData[i] = new DictionaryData();
            String keyTypeCode = ((Rule)rulesVec.elementAt(i)).getKeyTypeCode();
            switch (keyTypeCode.charAt(3)) {
                case 'S':
                 operatorTypeCode = "S";
                       break;
                case 'N':
                    operatorTypeCode = "N";
                          break;
                case 'D' :
                    operatorTypeCode = "D";
                          break;
                case 'T' :
                    operatorTypeCode = "T";
                          break;
                default:
                    operatorTypeCode = "S";
            }

            String lovDest = null;
            String pickupTitle = null;
            String pickupTitle2 = null;
            String opTypeCode = ((Rule)rulesVec.elementAt(i)).getoperatorTypeCode();
            // The template tells stored rows from new ones by childName "existData" versus
            // "newData" and by "dis" FALSE versus TRUE. childNameOp adds the operator list letter,
            // for example "existDataN".
            ruleData[i].put("childName", "existData");
            ruleData[i].put("childNameOp", "existData" + operatorTypeCode);
            ruleData[i].put("selectedValueKey", keyTypeCode);
            ruleData[i].put("selectedValueOp", opTypeCode);
            ruleData[i].put("ruleValue", ((Rule)rulesVec.elementAt(i)).getvalue());
            // The stored rule id goes back into the row, so the next post can return it as
            // "rule_table:ruleId:i" to doUpdate.
            ruleData[i].put("ruleId", new Long(((Rule)rulesVec.elementAt(i)).getruleId()));
            ruleData[i].put("dis", Boolean.FALSE);
            // The link names this row's value field, "rule_table:ruleValue:" plus the table index,
            // so the index must match the row's position in ruleData.
            lovDest = "javascript:openWrap('rule_table:ruleValue:" + i + "');";
            ruleData[i].put("lovDest", lovDest);

            // Only the row whose index equals errorId gets messageType "error"; every other row
            // gets "none". When errorId is -1, no row is marked.
            if (errorId == i) {
                ruleData[i].put("messageType", "error");
            } else {
                ruleData[i].put("messageType", "none");
            }
        }
        // i walks the table slots from k = rules_count, while j walks newRulesVec from 0, and both
        // advance together. When newRulesVec holds fewer entries than blankRows, as on DETAIL
        // where it stays empty, the remaining rows are blank.
        int j = 0, k = rules_count;
        int n = newRulesVec.size();

        // new rows follow the existing rules, starting at index k
        int i = k;
        String ruleValue = "";
        while (i < k+blankRows) {
            ruleVal = "";
            selectedKeyId = "";
            selectedOpId = "";
            ruleVal = "";
            if (j < n) {
                selectedKeyId = ((Rule)newRulesVec.elementAt(j)).getKeyTypeCode();
                selectedOpId = ((Rule)newRulesVec.elementAt(j)).getoperatorTypeCode();
               ruleValue = ((Rule)newRulesVec.elementAt(j)).getvalue();
                // A posted new row with no key keeps its operator and value but shows no key
                // selection. It falls back to the string operator list below.
                if ( selectedKeyId == null || selectedKeyId.equals("")) {
                    type = 83;
                    selectedKeyId = "";
                }
            } else {
                selectedKeyId = "";
                selectedOpId = "";
                ruleValue = ruleVal;
            }
            String operatorTypeCode = "S";
            // Blank rows have no key to inspect, so they default to the string operator list
            // "newDataS".
            if ( selectedKeyId == null || selectedKeyId.equals("")) {
                selectedKeyId = "";
                operatorTypeCode = "S";
            } else {
                switch (selectedKeyId.charAt(3)) {
                            case 'S':
                         operatorTypeCode = "S";
                                   break;
                            case 'N':
                                operatorTypeCode = "N";
                                      break;
                            case 'D' :
                                operatorTypeCode = "D";
                                      break;
                            case 'T' :
                                operatorTypeCode = "T";
                                      break;
                            default:
                                operatorTypeCode = "S";
            }
            }

            ruleData[i] = new DictionaryData();

            ruleData[i].put("childName", "newData");
            ruleData[i].put("childNameOp", "newData" + operatorTypeCode);
            ruleData[i].put("selectedValueKey", selectedKeyId);
            ruleData[i].put("selectedValueOp", selectedOpId);
            ruleData[i].put("ruleValue", ruleValue);
            // New rows carry rule id 0 and "dis" TRUE, which separates them from stored rules when
            // the form is posted back.
            ruleData[i].put("ruleId", new Long(0));
            ruleData[i].put("dis", Boolean.TRUE);

            String lovDest = null;
            lovDest = "javascript:openWrap('rule_table:ruleValue:" + i + "');";
            ruleData[i].put("lovDest", lovDest);

            if (errorId == i) {
                ruleData[i].put("messageType", "error");
            } else {
                ruleData[i].put("messageType", "none");
            }
            i++;
            j++;
        }
        // lastIndex is the first slot after the posted new rows. The three Add Row slots start
        // here.
        lastIndex = i;
        if (doAddRowCalled == 1) {
            // These rows are always empty and use the string operator list. Each gets its own
            // lovDest index, continuing the numbering of the rows before it.
            for (int m = 0; m < 3; m++) {
                 i = lastIndex + m;
                ruleData[i] = new DictionaryData();

                ruleData[i].put("childName", "newData");
                ruleData[i].put("childNameOp", "newDataS");
                ruleData[i].put("selectedValueKey", "");
                ruleData[i].put("selectedValueOp", "");
                ruleData[i].put("ruleValue", "");
                ruleData[i].put("ruleId", new Long(0));
                ruleData[i].put("dis", Boolean.TRUE);

                String lovDest = null;
                lovDest = "javascript:openWrap('rule_table:ruleValue:" + i + "');";
                ruleData[i].put("lovDest", lovDest);
            }
        }

        ArrayDataSet ruleDataSet = new ArrayDataSet(ruleData);
        // The block size is one more than the last index written, so one page always holds every
        // row. Without Add Row, i equals the row count, giving count+1. With Add Row, i is
        // lastIndex+2, giving exactly the count. myTable.getLength caps the block at the rows
        // left. With no rows at all, i is 0 and 30 is used.
        int blkSize = 30;
        if (i != 0 ) {
            blkSize = i + 1;
        }
        myTable retData = new myTable(ruleDataSet, blkSize);
        // The start set by doGoto is 1-based. If it does not parse, the stack trace is printed and
        // the start stays 1.
        String start = page.getProperty("tablestart");
        if (start != null) {
            try {
                retData.setStart(Integer.parseInt(start));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return retData;
    }

    /**
     * Handles the save event. It reads the header fields and rule rows from the request and checks
     * them, stopping at the first problem. It then updates or creates the class through
     * RouteClassification. A problem sets EHError, and errorId for the offending row. The page
     * property "STATUS" on the result is set only when the save succeeds.
     */
    public static EventResult doUpdate(FrameworkContext frameworkContext, Page page, PageEvent event )
        throws Throwable {
        EventResult retVal = new EventResult();
        MessageManagerInter msgMgr = Architecture.getMessageManagerInstance();
        String action = "", classId = "", className = "", key = "";
        Rule rule = new Rule();
        RouteClassification route_cls = new RouteClassification();
        String messageKey = "", messageTip = "", description = "";
        int errorId = -1;
        Vector newRulesVec = new Vector();
        Vector rulesVec = new Vector();
        String [] ruleIds = null;
        String ruleChain = "AND";
        int blankRows = 3;
        int type = 1;
        String keyStr = "", operatorStr = "", ruleValStr = "";

        if (frameworkContext.getServletRequest().getParameter("action") != null ) {
            action = frameworkContext.getServletRequest().getParameter("action");
        }
        if (frameworkContext.getServletRequest().getParameter("classId") != null ) {
            classId = frameworkContext.getServletRequest().getParameter("classId");
        }
        // When the parameter is absent, 3 blank rows are assumed. An empty value is parsed without
        // a check and throws NumberFormatException.
        if (frameworkContext.getServletRequest().getParameter("curNumOfAddRows") != null) {
            blankRows = Integer.parseInt(frameworkContext.getServletRequest().getParameter("curNumOfAddRows"));
        }

        // Header fields are read only for a real save action. UPDATE takes the name from
        // "classNameBack" and CREATE takes it from "className", so each action reads the field its
        // form posts.
        if (!action.equals("") && !action.equals("DETAIL") ) {

           if (action.equals("UPDATE")) {
               if (frameworkContext.getServletRequest().getParameter("classNameBack") != null ) {
                 className = frameworkContext.getServletRequest().getParameter("classNameBack").trim();
               }
           } else if (action.equals("CREATE")) {
               if (frameworkContext.getServletRequest().getParameter("className") != null ) {
                className = frameworkContext.getServletRequest().getParameter("className").trim();
               }
           }
        if (frameworkContext.getServletRequest().getParameter("description") != null ) {
            description = frameworkContext.getServletRequest().getParameter("description").trim();
        }
        if (frameworkContext.getServletRequest().getParameter("ruleChain") != null ) {
            ruleChain = frameworkContext.getServletRequest().getParameter("ruleChain").trim();
        }
        // A posted "errorMessage" key is resolved to its text. Any non-empty text then blocks the
        // save, just as a validation failure does.
        if (frameworkContext.getServletRequest().getParameter("errorMessage") != null ) {
            messageTip = msgMgr.getMessage(frameworkContext.getServletRequest().getParameter("errorMessage").trim());
        }
        if (frameworkContext.getServletRequest().getParameter("errorId") != null ) {
            if (! frameworkContext.getServletRequest().getParameter("errorId").equals("") ) {
                errorId = Integer.parseInt(frameworkContext.getServletRequest().getParameter("errorId"));
            }
        }
        // An empty name stores the no-name message. Because the row checks below run only while
        // messageTip is empty, this also suppresses them.
        if (className.trim().equals(""))   {
            messageTip = msgMgr.getMessage("IEM_RT_CLASS_NO_NAME");
        }
        }
        int existRules = 0;
        String selectedKeyId = "", operatorId = "";

        // get existing rules back from UI
        if ( !action.equals("DETAIL")) {
            if ( frameworkContext.getServletRequest().getParameter("existRules") != null ) {
                existRules = Integer.parseInt(frameworkContext.getServletRequest().getParameter("existRules"));
            }
            // Every existing row is collected, but only the first row with an empty value is
            // reported, and errorId points at it. The check uses ruleValStr, which keeps its value
            // from an earlier row when this row posts no value.
            for (int i = 0; i < existRules; i++) {
                rule = new Rule();
                if (frameworkContext.getServletRequest().getParameter("rule_table" + ":ruleId" + ":" + i) != null) {
                    rule.setruleId(Long.parseLong(frameworkContext.getServletRequest().getParameter("rule_table" + ":ruleId" + ":" + i)));
                }
                if (frameworkContext.getServletRequest().getParameter("rule_table" + ":key" + ":" + i) != null) {
                    keyStr = frameworkContext.getServletRequest().getParameter("rule_table" + ":key" + ":" + i).trim();
                    rule.setKeyTypeCode(keyStr);
                }
                if (frameworkContext.getServletRequest().getParameter("rule_table" + ":operator" + ":" + i) != null) {
                    operatorStr = frameworkContext.getServletRequest().getParameter("rule_table" + ":operator" + ":" + i).trim();
                    rule.setoperatorTypeCode(operatorStr);
                }
                if (frameworkContext.getServletRequest().getParameter("rule_table" + ":ruleValue" + ":" + i) != null) {
                    ruleValStr = frameworkContext.getServletRequest().getParameter("rule_table" + ":ruleValue" + ":" + i).trim();
                    rule.setvalue(ruleValStr);
                }
                if (messageTip.equals("") && ruleValStr.trim().equals("")) {
                    messageTip = msgMgr.getMessage("IEM_ADMIN_ROUTE_RULE_NO_VALUE");
                    errorId = i;
                }
                rulesVec.addElement(rule);
            }

            // get new rules back from UI
            String tmpflag = "false";
            // A new row is used only when its "rule_table:Changed:i" parameter is exactly "true";
            // rows the user never touched are skipped entirely. For example, existRules=2 and
            // blankRows=3 examine indices 2 to 4.
            for (int i = existRules; i < (existRules + blankRows); i++) {
                 tmpflag = "false";
                if (frameworkContext.getServletRequest().getParameter("rule_table" + ":Changed" + ":" + i) != null) {
                    tmpflag = frameworkContext.getServletRequest().getParameter("rule_table" + ":Changed" + ":" + i);
                }
                if (tmpflag.equals("true")) {
                    rule = new Rule();
                    if (frameworkContext.getServletRequest().getParameter("rule_table" + ":key" + ":" + i) != null) {
                        keyStr = frameworkContext.getServletRequest().getParameter("rule_table" + ":key" + ":" + i).trim();
                        rule.setKeyTypeCode(keyStr);
                    }
                    if (frameworkContext.getServletRequest().getParameter("rule_table" + ":operator" + ":" + i) != null) {
                        operatorStr = frameworkContext.getServletRequest().getParameter("rule_table" + ":operator" + ":" + i).trim();
                        rule.setoperatorTypeCode(operatorStr);
                    }
                    if (frameworkContext.getServletRequest().getParameter("rule_table" + ":ruleValue" + ":" + i) != null) {
                        ruleValStr = frameworkContext.getServletRequest().getParameter("rule_table" + ":ruleValue" + ":" + i).trim();
                        rule.setvalue(ruleValStr);
                    }

            // Changed new rows are checked in the order key, then operator, then value. Only the
            // first failure across all rows is kept, and errorId is set to that row's table index.
            // The row is still added to newRulesVec.
            if (messageTip.equals("")){

                if (keyStr.trim().equals(""))  {
                    messageTip = msgMgr.getMessage("IEM_ADMIN_ROUTE_RULE_NO_KEY");
                    errorId = i;
                    type = 83;
                } else if (operatorStr.trim().equals("")) {
                    messageTip = msgMgr.getMessage("IEM_ADMIN_ROUTE_RULE_NO_OPRT");
                    errorId = i;
                    type = 83;
                } else if (ruleValStr.trim().equals("")) {
                    messageTip = msgMgr.getMessage("IEM_ADMIN_ROUTE_RULE_NO_VALUE");
                    errorId = i;
                    type = 83;
                }
            }
                    newRulesVec.addElement(rule);
                }
            }
        }
        // The database is written to only when no message has been recorded.
        if (messageTip.equals(""))  {
            if (action.equals("UPDATE")) {
                // For UPDATE, the rows ticked in rule_table are found through SelectionUtils on
                // the posted data set. Their "ruleId" values become the ids to delete, so an
                // unticked stored rule is kept and updated.
                ServletRequestDataSet dataSet = new ServletRequestDataSet(frameworkContext.getServletRequest(),"rule_table");
                int [] selectedIndices = SelectionUtils.getSelectedIndices(dataSet);
                DataObjectList selectedRulesList  = new SelectedList(dataSet,selectedIndices);
                int new_size = selectedRulesList.getLength();
                ruleIds = new String[new_size];
                for (int i = 0; i < new_size; i++) {
                    ruleIds[i] = (String) ((DataObjectList) selectedRulesList).getItem(i).selectValue(null, "ruleId");
                }

                // An empty classId or rule chain skips the update without setting any message.
                if (classId.trim().equals("")) {
                    type = 83;
                } else if (ruleChain.trim().equals("")) {
                    type = 83;
                } else {
                    // A single update call receives the edited existing rules, the changed new
                    // rows and the delete ids together. The id is parsed as a long, so a
                    // non-numeric classId throws before the update is attempted.
                    route_cls = new RouteClassification();
                    route_cls.setClasId(Long.parseLong(classId));
                    route_cls.setName(className);
                    route_cls.setDescription(description);
                    route_cls.setbooleanTypeCode(ruleChain);
                    route_cls.setrulesVec(rulesVec);
                    route_cls.setnewRulesVec(newRulesVec);
                    route_cls.setDeleteRuleIds(ruleIds);

                    try {
                        // A failed update shows the exception's message through EHError, and
                        // STATUS is then left unset.
                        route_cls.update(route_cls);
                        retVal.setProperty("STATUS", "UPDATESUCCESS");
                    } catch (Exception e) {
                        messageTip = e.getMessage();
                        if (messageTip != null && !messageTip.equals("")) {
                            page.setProperty("EHError", messageTip);
                            page.setProperty("EHErrorType", "error");
                        }
                    }
                }
            } else if (action.equals("CREATE")) {
                // CREATE needs a name, a rule chain and at least one changed new row. Posted
                // existing rows are not part of the created class, and only newRulesVec is saved
                // as its rules.
                if (className.trim().equals("")) {
                    messageTip = msgMgr.getMessage("IEM_ADMIN_NO_DATA_FOUND");
                    type = 83;
                } else if (ruleChain.trim().equals(""))  {
                    messageTip = msgMgr.getMessage("IEM_ADMIN_NO_DATA_FOUND");
                    type = 83;
                } else if (newRulesVec.size() < 1)  {
                    messageTip = msgMgr.getMessage("IEM_RT_CLS_NO_RULE");
                    type = 83;
                } else {
                            route_cls = new RouteClassification();
                            route_cls.setName(className);
                            route_cls.setDescription(description);
                            route_cls.setbooleanTypeCode(ruleChain);
                            route_cls.setrulesVec(newRulesVec);

                            try {
                                    route_cls.insert(route_cls);
                                    retVal.setProperty("STATUS", "CREATESUCCESS");
                            } catch (Exception e) {
                                messageTip = e.getMessage();
                                if (messageTip != null && !messageTip.equals("")) {
                                    page.setProperty("EHError", messageTip);
                                    page.setProperty("EHErrorType", "error");
                                }
                                type = 83;
                            }
                }
            }
                // A message recorded while saving, including a failed insert, is shown through
                // EHError for the next render.
                if (messageTip != null && ! messageTip.equals("") ) {
                    page.setProperty("EHError", messageTip);
                    page.setProperty("EHErrorType", "error");
                }
                type = 1;
        } else {
            if (messageTip != null && ! messageTip.equals("") ) {
                page.setProperty("EHError", messageTip);
                page.setProperty("EHErrorType", "error");
            }
            // Validation errors also store the row index in the page property "errorId", which
            // getTableData reads to mark that row.
            if ( errorId != -1 ) {
                page.setProperty("errorId", Integer.toString(errorId));
            }
            type = 83;
        }
        return retVal;
    }

    /**
     * Builds the key dropdown in this order: one empty entry, then the IEM_CLASS_KEY_TYPE_CODE
     * lookup codes, then custom tags. Each tag's value is "IEMS" plus its tag_id, and its text is
     * the IEM_ADM_CUSTOM_TAG_PREPENDING message plus its tag_name. Tags are ordered by name,
     * ignoring case. For example, 5 lookups and 2 tags give 8 entries: slot 0 is empty, slots 1 to
     * 5 are lookups and slots 6 and 7 are tags.
     */
    public static DataObject getDropDownKeys(FrameworkContext frameworkContext, Page page, String subkey,
    String p) throws Exception {
        LookupObject allLkObjs[] = new LookupObject[0];
        String msgStr = "";

        msgStr = (Architecture.getMessageManagerInstance()).getMessage(
            "IEM_ADM_CUSTOM_TAG_PREPENDING");

        // If the lookup fails, it is ignored and the list holds only the empty entry and the tags.
        try {
            allLkObjs = Lookups.getLookupObjects("IEM_CLASS_KEY_TYPE_CODE");
        }
        catch (Exception ex) {}

        OracleConnection dbConn = null;
        OraclePreparedStatement dbStmt = null;
        OracleResultSet dbResultSet= null;
        OraclePreparedStatement dbStmt2 = null;
        OracleResultSet dbResultSet2= null;
        int itemsCount2 = 0;

        try {
            // The count query runs first so that the output array can be sized before the tag rows
            // are read. The tag loop then reads at most that many rows.
            dbConn = (OracleConnection)(TransactionScope.getConnection());
            dbStmt = (OraclePreparedStatement)
                dbConn.prepareStatement("Select count(*) from iem_tag_keys");
            dbStmt.defineColumnType(1, Types.BIGINT);
            dbResultSet = (OracleResultSet)dbStmt.executeQuery();
            dbResultSet.next();
            itemsCount2 = dbResultSet.getInt(1);
            DictionaryData out[] =
                new DictionaryData[itemsCount2+allLkObjs.length+1];

            out[0] = new DictionaryData();
            out[0].put("value",new String(""));
            out[0].put("text",new String(""));

            // Lookup entries occupy slots 1 to allLkObjs.length, after the empty entry in slot 0.
            for (int i=0;i<allLkObjs.length;i++) {
                    out[i+1] = new DictionaryData();
                    out[i+1].put("value",allLkObjs[i].getLookupCode());
                    out[i+1].put("text",allLkObjs[i].getMeaning());
            }
            dbStmt2 = (OraclePreparedStatement)
                dbConn.prepareStatement("select tag_id, tag_name from iem_tag_keys order by UPPER(tag_name) asc");
            dbStmt2.defineColumnType(1, Types.VARCHAR, 30);
            dbStmt2.defineColumnType(2, Types.VARCHAR, 256);
            dbResultSet2 = (OracleResultSet)dbStmt2.executeQuery();
            String tagid = "", tagName = "";
            int j = 0;
            // Tag entries start right after the lookup entries, at slot allLkObjs.length+1+i.
            for (int i=0;i < itemsCount2; i++) {
                if (dbResultSet2.next()) {
                    out[i+j+allLkObjs.length+1] = new DictionaryData();
                    // custom tags get a prepended identifier
                    tagid =  "IEMS" + dbResultSet2.getString(1);
                    tagName = msgStr + dbResultSet2.getString(2);
                    out[i+j+allLkObjs.length+1].put("value", tagid);
                    out[i+j+allLkObjs.length+1].put("text", tagName);
                }
            }

            return new DictionaryData("data", new ArrayDataSet(out));
        }
        catch (FrameworkException ex) {
            throw ex;
        }
        catch (SQLException ex) {
            throw ex;
        }
        catch (Exception ex) {
            throw new FrameworkException(ex,"IEM_ADMIN_UNEXP_ERROR");
        }
        finally {
            if(dbResultSet != null)
                dbResultSet.close();
            if(dbStmt != null)
                dbStmt.close();
            if(dbResultSet2 != null)
                dbResultSet2.close();
            if(dbStmt2 != null)
                dbStmt2.close();
            if(dbConn != null)
                TransactionScope.releaseConnection(dbConn);
        }
    }

    /**
     * Marks the page with doAddRowCalled "1". On the next render, getTableData appends three blank
     * rows and switches the action, and getRouteClassificationData adds three to curNumOfAddRows.
     * Nothing here resets the flag.
     */
    public static EventResult doAddRow(FrameworkContext frameworkContext,
    Page targetPage, PageEvent event)     throws Throwable {
        EventResult result = new EventResult();
        String value = "";
        int addRowCalled=1;
        try {
            targetPage.setProperty("doAddRowCalled",String.valueOf(addRowCalled));
        }
        catch (Exception ex) {
            value = ex.getMessage();
            if (value!=null && ! value.equals("") ) {
                targetPage.setProperty("EHError", value );
                targetPage.setProperty("EHErrorType", "error");
            }
        }
        return result;
    }

    /**
     * Works the same way as getDropDownKeys but without the leading empty entry. Lookups start at
     * slot 0 and tags follow at allLkObjs.length+i; for example, 5 lookups and 2 tags give 7
     * entries.
     */
    public static DataObject getDropDownKeysNoEmpt(FrameworkContext frameworkContext,
    Page targetPage, String subkey, String p) throws Exception {
        LookupObject allLkObjs[] = new LookupObject[0];
        int type = 0;
        String msgStr = "";
        msgStr = (Architecture.getMessageManagerInstance()).getMessage(
            "IEM_ADM_CUSTOM_TAG_PREPENDING");
        try {
            allLkObjs = Lookups.getLookupObjects("IEM_CLASS_KEY_TYPE_CODE");
        }
        catch (Exception ex) {}

        OracleConnection dbConn = null;
        OraclePreparedStatement dbStmt = null;
        OracleResultSet dbResultSet= null;
        OraclePreparedStatement dbStmt2 = null;
        OracleResultSet dbResultSet2= null;
        int itemsCount2 = 0;

        try {
            // run 1st query to compute array size
            dbConn = (OracleConnection)(TransactionScope.getConnection());
            dbStmt = (OraclePreparedStatement)
                dbConn.prepareStatement("Select count(*) from iem_tag_keys");
            dbStmt.defineColumnType(1, Types.BIGINT);
            dbResultSet = (OracleResultSet)dbStmt.executeQuery();
            dbResultSet.next();
            itemsCount2 = dbResultSet.getInt(1);

            DictionaryData out[] =
                new DictionaryData[itemsCount2+allLkObjs.length];
            for (int i=0;i<allLkObjs.length;i++) {
                    out[i] = new DictionaryData();
                    out[i].put("value",allLkObjs[i].getLookupCode());
                    out[i].put("text",allLkObjs[i].getMeaning());
            }
            dbStmt2 = (OraclePreparedStatement)
                dbConn.prepareStatement("select tag_id, tag_name from iem_tag_keys order by UPPER(tag_name) asc");
            dbStmt2.defineColumnType(1, Types.VARCHAR, 30);
            dbStmt2.defineColumnType(2, Types.VARCHAR, 256);
            dbResultSet2 = (OracleResultSet)dbStmt2.executeQuery();
            String tagid = "", tagName = "";
            int j = 0;
            for (int i=0;i<itemsCount2;i++) {
                if (dbResultSet2.next()) {
                    out[i+j+allLkObjs.length] = new DictionaryData();
                    tagid =  "IEMS" + dbResultSet2.getString(1);
                    tagName = msgStr + dbResultSet2.getString(2);
                    out[i+j+allLkObjs.length].put("value", tagid);
                    out[i+j+allLkObjs.length].put("text", tagName);
                }
            }

            return new DictionaryData("data", new ArrayDataSet(out));
        }
        catch (FrameworkException ex) {
            throw ex;
        }
        catch (SQLException ex) {
            throw ex;
        }
        catch (Exception ex) {
            throw new FrameworkException(ex,"IEM_ADMIN_UNEXP_ERROR");
        }
        finally {
            if(dbResultSet != null)
                dbResultSet.close();
            if(dbStmt != null)
                dbStmt.close();
            if(dbResultSet2 != null)
                dbResultSet2.close();
            if(dbStmt2 != null)
                dbStmt2.close();
            if(dbConn != null)
                TransactionScope.releaseConnection(dbConn);
        }
    }

    /**
     * Lists IEM_STRING_OPERATOR_TYPE_CODE as value/text pairs after one empty entry. If the lookup
     * fails, the error goes to EHError and the list holds only that empty entry.
     */
    public static DataObject getDropDownStrOperator(FrameworkContext frameworkContext,
    Page targetPage, String subkey, String p) throws Exception {
        String value = "";
        LookupObject allLkObjs[] = new LookupObject[0];
        int type = 0;
        try {
            allLkObjs = Lookups.getLookupObjects("IEM_STRING_OPERATOR_TYPE_CODE");
        }
        catch (Exception ex) {
            value = ex.getMessage();
            if (value!=null && ! value.equals("") ) {
                targetPage.setProperty("EHError", value );
                targetPage.setProperty("EHErrorType", "error");
            }
        }

        DictionaryData out[] = new DictionaryData[allLkObjs.length+1];

        out[0] = new DictionaryData();
        out[0].put("value",new String(""));
        out[0].put("text",new String(""));
        for (int i=0;i<allLkObjs.length;i++) {
                out[i+1] = new DictionaryData();
                out[i+1].put("value",allLkObjs[i].getLookupCode());
                out[i+1].put("text",allLkObjs[i].getMeaning());
        }
        return new DictionaryData("data", new ArrayDataSet(out));
    }

    /**
     * Lists IEM_NUMBER_OPERATOR_TYPE_CODE after one empty entry. If the lookup fails, its message
     * is set in EHError and only the empty entry is returned.
     */
    public static DataObject getDropDownNumOperator(FrameworkContext frameworkContext,
    Page targetPage, String subkey, String p) throws Exception {
        String value = "";
        LookupObject allLkObjs[] = new LookupObject[0];
        int type = 0;
        try {
            allLkObjs = Lookups.getLookupObjects("IEM_NUMBER_OPERATOR_TYPE_CODE");
        }
        catch (Exception ex) {
            value = ex.getMessage();
            if (value!=null && ! value.equals("") ) {
                targetPage.setProperty("EHError", value );
                targetPage.setProperty("EHErrorType", "error");
            }
        }

        DictionaryData out[] = new DictionaryData[allLkObjs.length+1];

        out[0] = new DictionaryData();
        out[0].put("value",new String(""));
        out[0].put("text",new String(""));
        for (int i=0;i<allLkObjs.length;i++) {
                out[i+1] = new DictionaryData();
                out[i+1].put("value",allLkObjs[i].getLookupCode());
                out[i+1].put("text",allLkObjs[i].getMeaning());
        }
        return new DictionaryData("data", new ArrayDataSet(out));
    }

    /**
     * Lists IEM_NUMBER_OPERATOR_TYPE_CODE without an empty entry. If the lookup fails, the list is
     * empty and EHError carries the message.
     */
    public static DataObject getDropDownNumOperatorNoEmpt(FrameworkContext frameworkContext,
    Page targetPage, String subkey, String p) throws Exception {
        String value = "";
        LookupObject allLkObjs[] = new LookupObject[0];
        int type = 0;
        try {
            allLkObjs = Lookups.getLookupObjects("IEM_NUMBER_OPERATOR_TYPE_CODE");
        }
        catch (Exception ex) {
            value = ex.getMessage();
            if (value!=null && ! value.equals("") ) {
                targetPage.setProperty("EHError", value );
                targetPage.setProperty("EHErrorType", "error");
            }
        }

        DictionaryData out[] = new DictionaryData[allLkObjs.length];
        for (int i=0;i<allLkObjs.length;i++) {
                out[i] = new DictionaryData();
                out[i].put("value",allLkObjs[i].getLookupCode());
                out[i].put("text",allLkObjs[i].getMeaning());
        }
        return new DictionaryData("data", new ArrayDataSet(out));
    }

    /**
     * Lists IEM_TIME_OPERATOR_TYPE_CODE after one empty entry; on failure, only the empty entry
     * remains.
     */
    public static DataObject getDropDownTimeOperator(FrameworkContext frameworkContext,
    Page targetPage, String subkey, String p) throws Exception {
        String value = "";
        LookupObject allLkObjs[] = new LookupObject[0];
        int type = 0;
        try {
            allLkObjs = Lookups.getLookupObjects("IEM_TIME_OPERATOR_TYPE_CODE");
        }
        catch (Exception ex) {
            value = ex.getMessage();
            if (value!=null && ! value.equals("") ) {
                targetPage.setProperty("EHError", value );
                targetPage.setProperty("EHErrorType", "error");
            }
        }

        DictionaryData out[] = new DictionaryData[allLkObjs.length+1];

        out[0] = new DictionaryData();
        out[0].put("value",new String(""));
        out[0].put("text",new String(""));
        for (int i=0;i<allLkObjs.length;i++) {
                out[i+1] = new DictionaryData();
                out[i+1].put("value",allLkObjs[i].getLookupCode());
                out[i+1].put("text",allLkObjs[i].getMeaning());
        }
        return new DictionaryData("data", new ArrayDataSet(out));
    }

    /**
     * Lists IEM_TIME_OPERATOR_TYPE_CODE without an empty entry; on failure, the list is empty.
     */
    public static DataObject getDropDownTimeOperatorNoEmpt(
    FrameworkContext frameworkContext, Page targetPage, String subkey, String p)
    throws Exception {
        String value = "";
        LookupObject allLkObjs[] = new LookupObject[0];
        int type = 0;
        try {
            allLkObjs = Lookups.getLookupObjects("IEM_TIME_OPERATOR_TYPE_CODE");
        }
        catch (Exception ex) {
            value = ex.getMessage();
            if (value!=null && ! value.equals("") ) {
                targetPage.setProperty("EHError", value );
                targetPage.setProperty("EHErrorType", "error");
            }
        }

        DictionaryData out[] = new DictionaryData[allLkObjs.length];
        for (int i=0;i<allLkObjs.length;i++) {
                out[i] = new DictionaryData();
                out[i].put("value",allLkObjs[i].getLookupCode());
                out[i].put("text",allLkObjs[i].getMeaning());
        }
        return new DictionaryData("data", new ArrayDataSet(out));
    }

    /**
     * Lists IEM_DATE_OPERATOR_TYPE_CODE after one empty entry; on failure, only the empty entry
     * remains.
     */
    public static DataObject getDropDownDateOperator(FrameworkContext frameworkContext,
    Page targetPage, String subkey, String p) throws Exception {
        String value = "";
        LookupObject allLkObjs[] = new LookupObject[0];
        int type = 0;
        try {
            allLkObjs = Lookups.getLookupObjects("IEM_DATE_OPERATOR_TYPE_CODE");
        }
        catch (Exception ex) {
            value = ex.getMessage();
            if (value!=null && ! value.equals("") ) {
                targetPage.setProperty("EHError", value );
                targetPage.setProperty("EHErrorType", "error");
            }
        }

        DictionaryData out[] = new DictionaryData[allLkObjs.length+1];
        out[0] = new DictionaryData();
        out[0].put("value",new String(""));
        out[0].put("text",new String(""));

        for (int i=0;i<allLkObjs.length;i++) {
                out[i+1] = new DictionaryData();
                out[i+1].put("value",allLkObjs[i].getLookupCode());
                out[i+1].put("text",allLkObjs[i].getMeaning());
        }
        return new DictionaryData("data", new ArrayDataSet(out));
    }

    /**
     * Lists IEM_DATE_OPERATOR_TYPE_CODE without an empty entry; on failure, the list is empty.
     */
    public static DataObject getDropDownDateOperatorNoEmpt(FrameworkContext frameworkContext,
    Page targetPage, String subkey, String p) throws Exception {
        String value = "";
        LookupObject allLkObjs[] = new LookupObject[0];
        int type = 0;
        try {
            allLkObjs = Lookups.getLookupObjects("IEM_DATE_OPERATOR_TYPE_CODE");
        }
        catch (Exception ex) {
            value = ex.getMessage();
            if (value!=null && ! value.equals("") ) {
                targetPage.setProperty("EHError", value );
                targetPage.setProperty("EHErrorType", "error");
            }
        }
        DictionaryData out[] = new DictionaryData[allLkObjs.length];

        for (int i=0;i<allLkObjs.length;i++) {
                out[i] = new DictionaryData();
                out[i].put("value",allLkObjs[i].getLookupCode());
                out[i].put("text",allLkObjs[i].getMeaning());
        }
        return new DictionaryData("data", new ArrayDataSet(out));
    }

    /**
     * Lists IEM_STRING_OPERATOR_TYPE_CODE without an empty entry; on failure, the list is empty.
     */
    public static DataObject getDropDownStrOperatorNoEmpt(
    FrameworkContext frameworkContext, Page targetPage, String subkey, String p)
    throws Exception {
        String value = "";
        LookupObject allLkObjs[] = new LookupObject[0];
        int type = 0;
        try {
            allLkObjs = Lookups.getLookupObjects("IEM_STRING_OPERATOR_TYPE_CODE");
        }
        catch (Exception ex) {
            value = ex.getMessage();
            if (value!=null && ! value.equals("") ) {
                targetPage.setProperty("EHError", value );
                targetPage.setProperty("EHErrorType", "error");
            }
        }

        DictionaryData out[] = new DictionaryData[allLkObjs.length];
        for (int i=0;i<allLkObjs.length;i++) {
                out[i] = new DictionaryData();
                out[i].put("value",allLkObjs[i].getLookupCode());
                out[i].put("text",allLkObjs[i].getMeaning());
        }
        return new DictionaryData("data", new ArrayDataSet(out));
    }

    /**
     * Lists the IEM_BOOLEAN_TYPE_CODE lookup values with no empty entry. A failed lookup yields an
     * empty list and an EHError message.
     */
    public static DataObject getDropDownAndOr(FrameworkContext frameworkContext,
    Page targetPage, String subkey, String p) throws Exception {
        String value = "";
        LookupObject allLkObjs[] = new LookupObject[0];
        int type = 0;
        try {
            allLkObjs = Lookups.getLookupObjects("IEM_BOOLEAN_TYPE_CODE");
        }
        catch (Exception ex) {
            value = ex.getMessage();
            if (value!=null && ! value.equals("") ) {
                targetPage.setProperty("EHError", value );
                targetPage.setProperty("EHErrorType", "error");
            }
        }

        DictionaryData out[] = new DictionaryData[allLkObjs.length];
        for (int i=0; i<allLkObjs.length; i++) {
                out[i] = new DictionaryData();
                out[i].put("value",allLkObjs[i].getLookupCode());
                out[i].put("text",allLkObjs[i].getMeaning());
        }
        return new DictionaryData("data", new ArrayDataSet(out));
    }

// returns the position of code in codeVec; an empty code maps to 0
    private static Integer getIndex(String code, Vector codeVec, String p)
        throws Exception {
        int nbCodes = codeVec.size();

        if (code.equals("")) {
            return new Integer(0);
        }
        // The search is linear and returns the first equal entry, so for duplicate codes the
        // earliest position wins. A null code throws NullPointerException at the empty check.
        for (int i=0;i<nbCodes; i++) {
            if (code.equals((String)codeVec.elementAt(i))) {
                return new Integer(i);
            }
        }
    // no match: throw rather than defaulting to 0
        throw new FrameworkException("IEM_DROPDOWN_KEY_NOT_MATCH");
    }

    /**
     * Maps each rule id to the position of the first equal id in allKeysIdVec, comparing long
     * values; both vectors must hold Long objects. For example, rule ids [7, 3] against keys [3,
     * 5, 7] give [2, 0]. Any rule id without a match throws IEM_DROPDOWN_KEY_NOT_MATCH. An empty
     * rulesIdVec gives an empty result.
     */
    private static Vector getIndexVec(Vector rulesIdVec, Vector allKeysIdVec, String p)
        throws Exception {
        int s1 = rulesIdVec.size();
        int s2 = allKeysIdVec.size();
        boolean match = false;
        Vector ret = new Vector();

        for (int i = 0; i < s1; i++) {
            for (int j = 0; j < s2; j++) {
                if ( ((Long)rulesIdVec.elementAt(i)).longValue() ==
                    ((Long)allKeysIdVec.elementAt(j)).longValue() ) {
                    ret.addElement(new Integer(j));
                    match = true;
                    break;
                }
            }
            if (!match) {
                ret.addElement(new Integer(0));
            // no match: throw rather than defaulting to 0
                throw new FrameworkException("IEM_DROPDOWN_KEY_NOT_MATCH");
            } else {
                // The flag is reset so that the next rule id must find its own match.
                match = false;
            }
        }
        return ret;
    }


    /**
     * Keeps the lookup codes in array order, so a position in the vector equals the position in
     * the lookup array.
     */
    private static Vector getVecFromLookupObject(LookupObject[] lkObj){
        Vector codeVec = new Vector();
        for (int i=0;i<lkObj.length;i++) {
            codeVec.addElement((String)lkObj[i].getLookupCode());
        }
        return codeVec;
    }


    /**
     * Reports the page's pending error to the template. "error" is TRUE only for a non-empty
     * EHError, and errorType is passed as stored, which can be null if it was never set.
     */
    public static DataObject getErrorData(FrameworkContext frameworkContext,
    Page targetPage, String subkey, String p) {
        String error = targetPage.getProperty("EHError");
        String errorType = targetPage.getProperty("EHErrorType");
        DictionaryData retData = new DictionaryData();
        if (error != null && !error.equals("")) {
            retData.put("error",Boolean.TRUE);
            retData.put("errorType",errorType);
            retData.put("errorMessage",error);
        } else {
            retData.put("error",Boolean.FALSE);
        }
        return retData;
    }


    /**
     * Supplies the header fields of the form: name, description, rule chain, class type and the
     * two row counters. The counters use the same names as the existRules and curNumOfAddRows
     * parameters that getTableData and doUpdate read, so the values here must agree with the rows
     * getTableData builds.
     */
    public static DataObject getRouteClassificationData(FrameworkContext frameworkContext,
    Page targetPage, String subkey, String p) throws Exception {
        Vector rulesVec = new Vector();

        String action = "", classId = "", className = "", description = "", ruleChain = "AND";
        String titleStr = null;
        int doAddRowCalled = 0;
        int existRules = 0;
        int blankRows = 0;
        LookupObject[] lookupObjs = null;

        DictionaryData retData = new DictionaryData();

        if (frameworkContext.getServletRequest().getParameter("action") != null ) {
            action = frameworkContext.getServletRequest().getParameter("action");
        }

        if (targetPage.getProperty("doAddRowCalled") != null && ! targetPage.getProperty("doAddRowCalled").equals("")) {
            doAddRowCalled = Integer.parseInt(targetPage.getProperty("doAddRowCalled"));
        }

        // The blank row count comes from the same source as in getTableData: the preference on the
        // first display or on DETAIL, and otherwise the posted count.
        if (action.equals("") || action.equals("DETAIL")) {
            blankRows = Integer.parseInt(GeneralPreference.getDefaultBlankRows());
    } else {
       if (frameworkContext.getServletRequest().getParameter("curNumOfAddRows") != null) {
            if (! frameworkContext.getServletRequest().getParameter("curNumOfAddRows").equals("")){
               blankRows = Integer.parseInt(frameworkContext.getServletRequest().getParameter("curNumOfAddRows"));
            }
        }
    }

        // Add Row adds three to the count, matching the three extra rows getTableData appends, so
        // the next post reads them back. For example, a posted 3 becomes 6. The action switch
        // mirrors getTableData.
        if (doAddRowCalled == 1) {
           blankRows += 3;
        if (action.equals("")){
            action = "CREATE";
        }
        if ( action.equals("DETAIL")) {
            action = "UPDATE";
            doAddRowCalled = 1;
        }
    }

        if (frameworkContext.getServletRequest().getParameter("classId") != null ) {
            classId = frameworkContext.getServletRequest().getParameter("classId");
        }

        // For DETAIL, the header comes from the stored class. A load failure is silently ignored
        // and leaves the defaults, with no error message set.
        if (action.equals("DETAIL")) {
            RouteClassification route_cls = new RouteClassification();
            try {
                route_cls = route_cls.load(classId);
                if (route_cls.getName() != null ) {
                    className = route_cls.getName();
                }
                if (route_cls.getDescription() != null) {
                    description = route_cls.getDescription();
                }
                if (route_cls.getbooleanTypeCode() != null ) {
                    ruleChain = route_cls.getbooleanTypeCode();
                }
                if (route_cls.getrulesVec() != null ) {
                    rulesVec = route_cls.getrulesVec();
                }
                if (rulesVec != null) {
                    existRules = rulesVec.size();
                }
            } catch (Exception e) {
            }
        } else {
            if (action.equals("UPDATE")) {
                if (frameworkContext.getServletRequest().getParameter("classNameBack") != null ) {
                    className = frameworkContext.getServletRequest().getParameter("classNameBack").trim();
                }
            } else if (action.equals("CREATE") || action.equals("")) {
                if (frameworkContext.getServletRequest().getParameter("className") != null ) {
                    className = frameworkContext.getServletRequest().getParameter("className").trim();
                }
            }
            if (frameworkContext.getServletRequest().getParameter("description") != null ) {
                description = frameworkContext.getServletRequest().getParameter("description").trim();
            }
            if (frameworkContext.getServletRequest().getParameter("ruleChain") != null ) {
                ruleChain = frameworkContext.getServletRequest().getParameter("ruleChain").trim();
            }
            // existRules is parsed without an empty check, so an empty value throws
            // NumberFormatException.
            if (frameworkContext.getServletRequest().getParameter("existRules") != null ) {
                existRules = Integer.parseInt(frameworkContext.getServletRequest().getParameter("existRules"));
            }
        }

        try {
            lookupObjs = Lookups.getLookupObjects("IEM_ROUTE_CLASS_TYPE");
        }
        catch (Exception e ) {
            String messageKey = e.getMessage();
            if (messageKey != null && ! messageKey.equals("") ) {
                targetPage.setProperty("EHError", messageKey);
                targetPage.setProperty("EHErrorType", "error");
            }
        }
        // The class type shown is the meaning of code "STATIC" in IEM_ROUTE_CLASS_TYPE. It is ""
        // when the lookup failed or has no such code.
        String classType = "";
        classType = getTranslatedLookupCode(lookupObjs, "STATIC");
        retData.put("className",className);
        retData.put("description", description);
        retData.put("ruleChain", ruleChain);
        retData.put("existRules", new Integer(existRules));
        retData.put("curNumOfAddRows", new Integer(blankRows));
        retData.put("classType", classType);
        return retData;
    }

    /**
     * Returns the meaning of the first lookup whose code equals lc. A null array or no match gives
     * "".
     */
    public static String getTranslatedLookupCode(LookupObject[] lkObject, String lc) {
        String displayVal = "";

        if ( lkObject != null) {
            for (int i=0; i < lkObject.length; i++) {
                 if ( (lkObject[i].getLookupCode()).equals(lc) ) {
                     displayVal = lkObject[i].getMeaning();
                     break;
                 }
            }
        }
        return displayVal;
    }

   /**
    * A paging view over a DataObjectList with a 1-based start and a block size. The template
    * queries it through selectValue keys, and getItem maps a 0-based position in the block to the
    * list.
    */
   static class myTable implements DataSet{
      private DataObjectList _list;
      private int _start = 1;
      private int _blocksize = 3;
            public myTable(DataObjectList list, int blocksize) {
         _list = list;
         _blocksize = blocksize;
      }
      public void setStart(int i){
          _start = i;
      }
       /**
        * The key must be a String. "item" followed by a number returns that block position; a bad
        * number or an index outside the list returns null. Unknown keys also return null.
        */
       public Object selectValue(RenderingContext arg0, Object arg1){
           String val = (String) arg1;
           if(val.equals("data")){
               return this;
           }else if(val.equals("all")){
               return _list;
           }else if(val.equals("start")) {
               return new Integer(_start);
           }else if(val.equals("max")){
               // "max" is the full list length, while getLength is only the visible block.
               return (_list == null) ? new Integer(0) : new Integer(_list.getLength());
           }else if(val.equals("size")){
               return new Integer(_blocksize);
           }else if (val.startsWith("item")) {
              try {
                 return getItem(Integer.parseInt(val.substring(4)));
              } catch (Exception e){
                  return null;
              }
          }
           return null;
       }
       /**
        * Position i in the block is list index i+_start-1. For example, with start 4, item 0 is
        * list element 3.
        */
       public DataObject getItem(int i){
          return _list.getItem(i+_start - 1);
      }
      public int getLength(){
         if( _list == null) {
            return 0;
         }
         // diff is the number of rows from the start to the end of the list. For example, 8 rows
         // with start 4 give 5, and a block size of 8 then yields 5. A block size of 0 or less
         // means no cap.
         int diff = _list.getLength() - _start + 1;
         if (_blocksize > 0) {
            return _blocksize < diff ? _blocksize : diff;
         }
         return diff;
      }
   }
    /**
     * A read-only view of just the selected rows: position i maps to indices[i] in the wrapped
     * list. The list and the indices array are held by reference, not copied.
     */
    private static final class SelectedList implements DataObjectList
    {
      public SelectedList(DataObjectList list, int[] indices)
      {
        _data = list;
        _indices = indices;
      }

      public int getLength()
      {
        return _indices.length;
      }

      public DataObject getItem(int index)
      {
        return _data.getItem(_indices[index]);
      }

      private final DataObjectList _data;
      private final int[] _indices;
    }
}
