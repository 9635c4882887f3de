/*
 * Stand-in for the Oracle JDBC connection extension. Connections handed out by dbstub.Database
 * are H2 connections wrapped behind this interface, so that the code's casts succeed.
 */
package oracle.jdbc;

import java.sql.Connection;

/**
 * Declares no methods of its own, unlike the Oracle JDBC interface, which adds many.
 */
public interface OracleConnection extends Connection {
}
