-- Tables of the diag part (see schema.sql).

-- Mail waiting in pre-processing and its headers (written by the mail service; read by
-- PreProcEmailsTest).
CREATE TABLE IF NOT EXISTS IEM_RT_PREPROC_EMAILS (MESSAGE_ID NUMBER);
ALTER TABLE IEM_RT_PREPROC_EMAILS ADD COLUMN IF NOT EXISTS EMAIL_ACCOUNT_ID NUMBER;
ALTER TABLE IEM_RT_PREPROC_EMAILS ADD COLUMN IF NOT EXISTS RECEIVED_DATE DATE;
CREATE TABLE IF NOT EXISTS IEM_MS_BASE_HEADERS (MESSAGE_ID NUMBER);
ALTER TABLE IEM_MS_BASE_HEADERS ADD COLUMN IF NOT EXISTS FROM_STR VARCHAR2(2000);
ALTER TABLE IEM_MS_BASE_HEADERS ADD COLUMN IF NOT EXISTS SUBJECT VARCHAR2(2000);

-- Account status meanings (AccountAuthenTest, AccountFolderTest).
MERGE INTO FND_LOOKUP_VALUES (LOOKUP_TYPE, LOOKUP_CODE, VIEW_APPLICATION_ID, LANGUAGE, MEANING)
  KEY (LOOKUP_TYPE, LOOKUP_CODE, VIEW_APPLICATION_ID, LANGUAGE) VALUES
  ('IEM_ACCOUNT_STATUS', 'Y', 0, 'US', 'Active'),
  ('IEM_ACCOUNT_STATUS', 'N', 0, 'US', 'Inactive');

-- Message text of the diagnostics.
MERGE INTO FND_NEW_MESSAGES (APPLICATION_SHORT_NAME, MESSAGE_NAME, MESSAGE_TEXT)
  KEY (APPLICATION_SHORT_NAME, MESSAGE_NAME) VALUES
  ('IEM', 'IEM_DIAG_ACCOUNT_NAME', 'Account'),
  ('IEM', 'IEM_DIAG_HOST', 'Host'),
  ('IEM', 'IEM_DIAG_PORT', 'Port'),
  ('IEM', 'IEM_DIAG_STATUS', 'Status'),
  ('IEM', 'IEM_DIAG_ERROR_CODE', 'Error code'),
  ('IEM', 'IEM_DIAG_ERROR_MESSAGE', 'Meaning'),
  ('IEM', 'IEM_DIAG_AUTHENTICATION_ERROR', 'The IMAP server refused the account''s user name and password.'),
  ('IEM', 'IEM_DIAG_IMAP_CONNECT_ERROR', 'The IMAP server could not be reached at this host and port.'),
  ('IEM', 'IEM_DIAG_SMTP_CONNECT_ERROR', 'The SMTP server could not be reached at this host and port.'),
  ('IEM', 'IEM_DIAG_UNKNOWN_HOST_ERROR', 'The host name is not known.'),
  ('IEM', 'IEM_DIAG_NO_FOLDER_ERROR1', 'The folder for processed mail is missing.'),
  ('IEM', 'IEM_DIAG_NO_FOLDER_ERROR2', 'The folder for mail to retry is missing.'),
  ('IEM', 'IEM_DIAG_NO_FOLDER_ERROR3', 'The folders for processed mail and for mail to retry are missing.'),
  ('IEM', 'IEM_DIAG_TESTCASE_NAME2', 'Email account login'),
  ('IEM', 'IEM_DIAG_TC2_DESC', 'Logs in to the IMAP server of each email account that is not deleted.'),
  ('IEM', 'IEM_DIAG_TC2_DESC1', 'Uses the account''s user name and stored password.'),
  ('IEM', 'IEM_DIAG_TC2_SUM1', 'One or more email accounts failed the check.'),
  ('IEM', 'IEM_DIAG_TC2_SUCCESS', 'All email accounts logged in:'),
  ('IEM', 'IEM_DIAG_TESTCASE_NAME5', 'IMAP server connection'),
  ('IEM', 'IEM_DIAG_TC5_DESC', 'Connects to each IMAP host and port that the email accounts use.'),
  ('IEM', 'IEM_DIAG_TC5_DESC1', 'A server that answers a login, even by refusing it, is reachable.'),
  ('IEM', 'IEM_DIAG_TC5_SUM1', 'One or more IMAP servers could not be reached.'),
  ('IEM', 'IEM_DIAG_TC5_SUM2', 'The servers and the accounts that use them:'),
  ('IEM', 'IEM_DIAG_TC5_SUM4', 'The accounts that failed:'),
  ('IEM', 'IEM_DIAG_TC5_SUCCESS', 'All IMAP servers answered:'),
  ('IEM', 'IEM_DIAG_TESTCASE_NAME6', 'SMTP server connection'),
  ('IEM', 'IEM_DIAG_TC6_DESC', 'Connects to each SMTP host and port that the email accounts use.'),
  ('IEM', 'IEM_DIAG_TC6_DESC1', 'A server that answers a login, even by refusing it, is reachable.'),
  ('IEM', 'IEM_DIAG_TC6_SUM1', 'One or more SMTP servers could not be reached.'),
  ('IEM', 'IEM_DIAG_TC6_SUM2', 'The servers and the accounts that use them:'),
  ('IEM', 'IEM_DIAG_TC6_SUCCESS', 'All SMTP servers answered:'),
  ('IEM', 'IEM_DIAG_TESTCASE_NAME10', 'Mail setup'),
  ('IEM', 'IEM_DIAG_TC10_DESC1', 'At least one email account is set up.'),
  ('IEM', 'IEM_DIAG_TC10_DESC2', 'Deleted accounts do not count.'),
  ('IEM', 'IEM_DIAG_TC10_DESC3', 'The mail server profiles have site values:'),
  ('IEM', 'IEM_DIAG_TC10_DESC4', 'IEM_IMS_INRESPONSE (inbound server response)'),
  ('IEM', 'IEM_DIAG_TC10_DESC5', 'IEM_IMS_OUTRESPONSE (outbound server response)'),
  ('IEM', 'IEM_DIAG_TC10_ERROR15', 'No email account is set up.'),
  ('IEM', 'IEM_DIAG_TC10_SUM15', 'Set up at least one email account.'),
  ('IEM', 'IEM_DIAG_TC10_ERROR10', 'The profile IEM_IMS_INRESPONSE has no site value.'),
  ('IEM', 'IEM_DIAG_TC10_SUM10', 'Set the profile IEM_IMS_INRESPONSE at site level.'),
  ('IEM', 'IEM_DIAG_TC10_ERROR11', 'The profile IEM_IMS_OUTRESPONSE has no site value.'),
  ('IEM', 'IEM_DIAG_TC10_SUM11', 'Set the profile IEM_IMS_OUTRESPONSE at site level.'),
  ('IEM', 'IEM_DIAG_TC10_SUCCESS', 'The mail setup is complete.'),
  ('IEM', 'IEM_DIAG_TESTCASE_NAME11', 'Email account folders'),
  ('IEM', 'IEM_DIAG_TC11_DESC', 'Logs in to the IMAP server of each email account that is not deleted.'),
  ('IEM', 'IEM_DIAG_TC11_DESC1', 'Checks that the folders for processed mail and for mail to retry exist.'),
  ('IEM', 'IEM_DIAG_TC11_SUM1', 'See the error codes below.'),
  ('IEM', 'IEM_DIAG_TC11_SUCCESS', 'All email accounts have their folders:'),
  ('IEM', 'IEM_DIAG_TESTCASE_NAME12', 'Mail waiting in pre-processing'),
  ('IEM', 'IEM_DIAG_TC12_DESC', 'Lists the mail that waits in pre-processing.'),
  ('IEM', 'IEM_DIAG_TC12_DESC1', 'The longest waiting mail comes first; waiting time is days:hours:minutes.'),
  ('IEM', 'IEM_SENDER_NAME', 'Sender'),
  ('IEM', 'IEM_SUBJECT', 'Subject'),
  ('IEM', 'IEM_RECEIVED_DATE', 'Received'),
  ('IEM', 'IEM_WAITING_TIME', 'Waiting time');
