-- Sample data for the diagnostics (oracle.apps.iem.diag), for a database that has the schema: the
-- mail server profiles, two email accounts on a GreenMail server on 127.0.0.1 (IMAP 3143, SMTP
-- 3025; GreenMail users intake/secret and helpdesk/secret2; helpdesk's stored password is wrong)
-- and one mail waiting 3000 minutes in pre-processing.

INSERT INTO FND_PROFILE_OPTION_VALUES (PROFILE_OPTION_NAME, LEVEL_ID, LEVEL_VALUE, PROFILE_OPTION_VALUE)
  VALUES ('IEM_IMS_INRESPONSE', 10001, 0, '30'), ('IEM_IMS_OUTRESPONSE', 10001, 0, '30');

INSERT INTO IEM_MSTEMAIL_ACCOUNTS (EMAIL_ACCOUNT_ID, ACCOUNT_NAME, EMAIL_ADDRESS, FROM_NAME, USER_NAME,
  PASSWORD, IN_HOST, IN_PORT, OUT_HOST, OUT_PORT, ACTIVE_FLAG, DELETED_FLAG) VALUES
  (101, 'Intake', 'intake@127.0.0.1', 'Intake Desk', 'intake', 'secret', '127.0.0.1', 3143, '127.0.0.1', 3025, 'Y', 'N'),
  (102, 'Helpdesk', 'helpdesk@127.0.0.1', 'Help Desk', 'helpdesk', 'wrong', '127.0.0.1', 3143, '127.0.0.1', 3025, 'Y', 'N');

INSERT INTO IEM_RT_PREPROC_EMAILS (MESSAGE_ID, EMAIL_ACCOUNT_ID, RECEIVED_DATE)
  VALUES (5001, 101, SYSDATE - 3000 / 1440.0);
INSERT INTO IEM_MS_BASE_HEADERS (MESSAGE_ID, FROM_STR, SUBJECT)
  VALUES (5001, 'Ann Lee <ann@example.com>', 'Invoice 17 & reminder');
