/*
 * Stand-in for the PL/SQL wrapper package IEM_TAGPROCESS_PUB_W: issues the tag stamped on the
 * subject of a sent mail ([REF:tag]). The tag's values (customer, contact, service request,
 * thread ...) are kept in IEM_ENCRYPTED_TAG_DTLS under a new IEM_ENCRYPTED_TAGS row; the tag is
 * the row's id followed by five random digits, so that it cannot be guessed from the next one.
 */
package dbstub.proc;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.sql.SQLException;

import dbstub.Call;

public class IemTagprocessPubW {
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * (api, init, commit, account, agent, IH interaction, keys[], values[], datatypes[], OUT tag,
     * count, status, data)
     */
    public static void getencryptid(Call c) throws SQLException {
        BigDecimal id = c.nextval("IEM_ENCRYPTED_TAGS_S1");
        String token = String.valueOf(10000 + RANDOM.nextInt(90000));
        c.update("INSERT INTO IEM_ENCRYPTED_TAGS (ENCRYPTED_ID, AGENT_ID, EMAIL_ACCOUNT_ID, INTERACTION_ID, TOKEN, CREATION_DATE)"
                 + " VALUES (?, ?, ?, ?, ?, SYSDATE)", new Object[] { id, c.number(5), c.number(4), c.number(6), token });
        Object[] keys = c.array(7);
        Object[] values = c.array(8);
        Object[] types = c.array(9);
        for (int i = 0; i < keys.length; i++)
            if (i < values.length && values[i] != null)
                c.update("INSERT INTO IEM_ENCRYPTED_TAG_DTLS (ENCRYPTED_ID, \"KEY\", VALUE, DATATYPE) VALUES (?, ?, ?, ?)",
                         new Object[] { id, keys[i], values[i], i < types.length ? types[i] : null });
        c.set(10, id.toPlainString() + token);
        c.set(11, BigDecimal.ZERO);
        c.set(12, "S");
    }
}
