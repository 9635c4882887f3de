/*
 * Stand-in for the PL/SQL package IEM_MSG_STAT_PUB: records the use of a knowledge-base document
 * in a reply (KBase.recordMergeAction) as a row of IEM_DOC_USAGE_STATS.
 */
package dbstub.proc;

import java.sql.SQLException;

import dbstub.Call;

public class IemMsgStatPub {
    /**
     * (api, init, commit, media id, reply flag, document id, template category flag, repository,
     * category id, inserted flag, top classification, its id, suggested flag, top match flag,
     * document's classification, its id, classification score, classification rank, document
     * rank, document score, account id, reply-respond flag, OUT status, count, data)
     */
    public static void insertDocUsageStat(Call c) throws SQLException {
        Object[] values = new Object[19];
        for (int i = 0; i < values.length; i++)
            values[i] = c.get(4 + i);
        c.update("INSERT INTO IEM_DOC_USAGE_STATS (DOC_USAGE_STAT_ID, RT_MEDIA_ID, REPLY_FLAG, KB_DOC_ID,"
            + " TEMPLATE_CATEGORY_FLAG, REPOSITORY, KB_CATEGORY_ID, INSERTED_FLAG, TOP_CLASSIFICATION,"
            + " TOP_CLASSIFICATION_ID, SUGGESTED_FLAG, TOP_CLASSIFICATION_MATCH, DOC_CLASSIFICATION,"
            + " DOC_CLASSIFICATION_ID, CLASSIFICATION_SCORE, CLASSIFICATION_RANK, DOC_RANK, DOC_SCORE,"
            + " EMAIL_ACCOUNT_ID, REPLY_RESPOND_FLAG, CREATION_DATE) VALUES (IEM_DOC_USAGE_STATS_S1.NEXTVAL,"
            + " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, SYSDATE)", values);
        c.ok(23);
    }
}
