package oracle.apps.iem.ssa.parser.server;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.server.OAApplicationModuleImpl;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;
import oracle.jbo.server.ViewLinkImpl;

/**
 * Application module for parser definitions: a parser row with detail rows linked through
 * ParserVL1, and a summary query.
 */
public class ParserAMImpl extends OAApplicationModuleImpl
{
  public static final String RCS_ID=
    "$Header: ParserAMImpl.java 120.3 2009/09/23 10:50:32 shramana noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.parser.server");


   /**This is the default constructor (do not remove)
    */
  public ParserAMImpl()
  {
  }

  /**
   * Container's getter for ParserEOVO1
   */
  public ParserEOVOImpl getParserEOVO1()
  {
    return (ParserEOVOImpl) findViewObject("ParserEOVO1");
  }

  /**
   * Container's getter for ParserVL1
   */
  public ViewLinkImpl getParserVL1()
  {
    return (ViewLinkImpl) findViewLink("ParserVL1");
  }

  /**
   * Container's getter for ParserDetailsEOVO1
   */
  public ParserDetailsEOVOImpl getParserDetailsEOVO1()
  {
    return (ParserDetailsEOVOImpl) findViewObject("ParserDetailsEOVO1");
  }

  /**
   * Container's getter for ParserSummaryVO1
   */
  public ParserSummaryVOImpl getParserSummaryVO1()
  {
    return (ParserSummaryVOImpl) findViewObject("ParserSummaryVO1");
  }

  /**
   * Create New Parser. Initializes the Parser entity view object 
   */
  public void initParserEOVO()
  {
    ParserEOVOImpl parserVO = getParserEOVO1();
    // A max fetch size of 0 stops the query from fetching rows from the database, so first() sees
    // only rows already cached or inserted.
    parserVO.setMaxFetchSize(0);
    // The clearCache call empties the cache, so first() normally finds nothing here and a fresh
    // row is inserted.
    parserVO.clearCache(); // clear the previous cached rows as we need to retrieve
    ParserEOVORowImpl parserRow = (ParserEOVORowImpl)parserVO.first();
    // for edit only if the row is not already present in the vo's cache,
    // retrieve from db 
    if(parserRow == null)
    {// Create New Parser, used View object's insert transaction
      // insertRow makes the new row current, so the page binds to it for the create flow.
      parserRow = (ParserEOVORowImpl)parserVO.createRow();
      parserVO.insertRow(parserRow);
    }
  }


  /**
   * Initializes the Parser Entity view object row. If it is for edit and the row is not
   * already present in the ViewObject's cache the details are retrieved from the db, else the
   * existing cache row is used
   */
  public void loadParserEOVO(String parserId)
  {
    ParserEOVOImpl parserVO = getParserEOVO1();
    // Restricts the query to this parser id. The first() call fetches the row and makes it
    // current, which also drives the linked detail rows.
    parserVO.initQuery(parserId);
    parserVO.first();
  }   

  /**
   * Executes the parser summary query
   */
  public void initParsers()
  {
    ParserSummaryVOImpl parserViewObj = getParserSummaryVO1();        
    parserViewObj.executeQuery();
  }

  /**
   * Deletes a given parser
   */
  public void deleteParser(String parserId)
  {
    // retrieve the parser details from the DB for the given parser id
    ParserEOVOImpl parserVO = getParserEOVO1();
    parserVO.initQuery(parserId);
    ParserEOVORowImpl currParseEO = (ParserEOVORowImpl)parserVO.first();
    if(currParseEO != null)
    {
      // remove the parser details
      ParserDetailsEOVOImpl parserDtlsEOVO = getParserDetailsEOVO1();
      // Detail rows follow the parser row current through the view link, so they are removed
      // before the parent.
      while(parserDtlsEOVO.hasNext())
      {
        parserDtlsEOVO.next().remove();
      }
      // remove the parser entity
      currParseEO.remove();
      // Changes are posted and then committed, so the delete is final; when the id matches no row,
      // nothing is removed and nothing is committed.
      getOADBTransaction().postChanges();
      getOADBTransaction().commit();
    }
  }
  /** 
   * Various validations on the parser details entered are done here
   */
  public void validateParserFields()
  {
    // Three passes over the detail rows. Each pass starts with reset() so it begins at the top,
    // and the first failing rule throws.
    Vector vect = new Vector();
    String valStr = null;
    ParserDetailsEOVOImpl parserDtlsEOVO = getParserDetailsEOVO1();
    parserDtlsEOVO.reset();        
    ParserDetailsEOVORowImpl parserDtlRow = null;
    oracle.jbo.domain.Number rank = null;
            
    // if parser details are not entered, throw error
    boolean dtlsRow = parserDtlsEOVO.hasNext();
    if(!dtlsRow) 
      throw new OAException("IEM", "IEM_CHK_PARSER_DTLS");
        
    // check for duplicate columns
    while(parserDtlsEOVO.hasNext()){
      parserDtlRow = (ParserDetailsEOVORowImpl)parserDtlsEOVO.next();
      valStr = parserDtlRow.getColumnName();
            
      // A null column name counts as a value too, so two rows with no column name count as
      // duplicates.
      if (vect.contains(valStr)){
        throw new OAException("IEM", "IEM_CHK_DUP_ATTR");
      }else{
        vect.add(valStr);                        
      }                
    }
    parserDtlsEOVO.reset();
    valStr = null;
    parserDtlRow = null;
    rank = null;
    vect = new Vector();
    // check for duplicate frontTag and backTag added.
    while(parserDtlsEOVO.hasNext()){
      parserDtlRow = (ParserDetailsEOVORowImpl)parserDtlsEOVO.next();
      // Passed tags cannot be null
      String passedStTag = parserDtlRow.getStartTag();
      String passedEndTag = parserDtlRow.getEndTag();
      if(passedStTag == null || passedStTag.trim().equals("") ||
         passedEndTag == null || passedEndTag.trim().equals("")
        ){
        throw new OAException("IEM", "IEM_CHK_VALID_TAG");
      }
      // Tags must be a single word.
      int passedStTagLen = passedStTag.indexOf(' ');
      int passedEndTagLen = passedEndTag.indexOf(' ');
      // Only the space character is checked; tabs and other whitespace are let through.
      if(passedStTagLen > -1 || passedEndTagLen > -1){
        throw new OAException("IEM", "IEM_CHK_NOSPACE_TAG_DEFN");
      }
      // The pair is joined without a separator, so start "ab" with end "c" and start "a" with end
      // "bc" both give "abc" and count as duplicates.
      valStr  = passedStTag + passedEndTag;
      if (vect.contains(valStr)){
        throw new OAException("IEM", "IEM_CHK_DUP_TAG");
      }else{
        vect.add(valStr);                        
      }                
    }
    parserDtlsEOVO.reset();
    // Rank of the parser column must be present and not negative
    while(parserDtlsEOVO.hasNext()){
      parserDtlRow = (ParserDetailsEOVORowImpl)parserDtlsEOVO.next();
      rank = parserDtlRow.getRank();
      // Zero is accepted; only null or negative ranks fail. intValue drops any fraction, so -0.5
      // becomes 0 and passes.
      if(rank == null || 0 > rank.intValue())
        throw new OAException("IEM", "IEM_CHK_INVALID_RANK");
    }
  }

  /**
   * Sample main for debugging Business Components code using the tester.
   */
  public static void main(String[] args)
  {
    // Starts the business components tester for the ParserAMLocal configuration.
    launchTester("oracle.apps.iem.ssa.parser.server", 
      "ParserAMLocal");
  }
  
  /**
   * Container's getter for SerReqFieldVO1
   */
  public OAViewObjectImpl getSerReqFieldVO1()
  {
    return (OAViewObjectImpl)findViewObject("SerReqFieldVO1");
  }
}
