-- Sample data for a run on this machine (see sample.dbc): one mail account on a GreenMail server
-- at 127.0.0.1 (IMAP 3143, SMTP 3025, user support, password secret), and the service manager's
-- row for service process 1 with the service's parameters.
INSERT INTO IEM_MSTEMAIL_ACCOUNTS (EMAIL_ACCOUNT_ID, ACCOUNT_NAME, EMAIL_ADDRESS, REPLY_TO_ADDRESS, FROM_NAME,
  USER_NAME, PASSWORD, IN_HOST, IN_PORT, OUT_HOST, OUT_PORT, ACTIVE_FLAG)
  VALUES (1001, 'Support', 'support@localhost', 'support@localhost', 'Support', 'support', 'secret',
  '127.0.0.1', 3143, '127.0.0.1', 3025, 'Y');
INSERT INTO FND_CONCURRENT_PROCESSES (CONCURRENT_PROCESS_ID, SERVICE_PARAMETERS, PROCESS_STATUS_CODE)
  VALUES (1, 'MODE=NORMAL:POSTPROC_THREADS=2:PREPROC_SLEEP_DURATION=10:POSTPROC_SLEEP_DURATION=10:BATCH_SIZE=10:POOL_SIZE=5', 'Running');

-- The web host: a user to sign in as (sysadmin, no password), an agent of the sample account,
-- with its resource and an administrator's responsibility.
INSERT INTO FND_USER (USER_ID, USER_NAME) VALUES (1001, 'SYSADMIN');
INSERT INTO FND_RESPONSIBILITY (RESPONSIBILITY_ID, APPLICATION_ID, RESPONSIBILITY_KEY) VALUES (23107, 680, 'IEM_ADMIN');
INSERT INTO FND_USER_RESP_GROUPS (USER_ID, RESPONSIBILITY_ID) VALUES (1001, 23107);
INSERT INTO JTF_RS_RESOURCE_EXTNS (RESOURCE_ID, USER_ID, USER_NAME, RESOURCE_NAME, SOURCE_NAME)
  VALUES (100001, 1001, 'SYSADMIN', 'Sam Admin', 'Sam Admin');
INSERT INTO IEM_AGENTS (AGENT_ID, EMAIL_ACCOUNT_ID, RESOURCE_ID) VALUES (1, 1001, 100001);

-- The admin pages (ssa): the default customer and resource numbers an active account needs, and
-- the minutes within which the caches pick up an account's changes.
MERGE INTO FND_PROFILE_OPTION_VALUES (PROFILE_OPTION_NAME, LEVEL_ID, LEVEL_VALUE, PROFILE_OPTION_VALUE)
  KEY (PROFILE_OPTION_NAME, LEVEL_ID, LEVEL_VALUE) VALUES
  ('IEM_DEFAULT_CUSTOMER_NUMBER', 10001, 0, '1000'),
  ('IEM_DEFAULT_RESOURCE_NUMBER', 10001, 0, '100001'),
  ('IEM_CACHE_UPDATE_FREQ', 10001, 0, '20');
-- New accounts take ids past the sample account's; a category for email templates.
ALTER SEQUENCE IEM_MSTEMAIL_ACCOUNTS_S1 RESTART WITH 2000;
MERGE INTO AMV_C_CATEGORIES_B (CHANNEL_CATEGORY_ID, CHANNEL_CATEGORY_NAME, DESCRIPTION)
  KEY (CHANNEL_CATEGORY_ID) VALUES (5001, 'Support replies', 'Templates for replies to support mail');
-- A mailbox migration of the sample account under way: historical mail migrated, an agent's inbox
-- with a message that failed, an agent's drafts folder that could not be opened, and queued mail
-- still to do.
INSERT INTO IEM_MIGRATION_DETAILS (MIGRATION_ID, EMAIL_ACCOUNT_ID, FOLDER_TYPE, FOLDER_NAME, STATUS, ERROR_TEXT) VALUES
  (6001, 1001, 'H', 'Archive', NULL, NULL),
  (6002, 1001, 'I', 'Inbox/sam', NULL, NULL),
  (6003, 1001, 'D', 'Drafts/sam', 'E', 'The folder could not be opened'),
  (6004, 1001, 'Q', 'Queue', NULL, NULL);
INSERT INTO IEM_MIGRATION_STORE_TEMP (MAIL_ID, MIGRATION_ID, MESSAGE_ID, MSG_UID, SUBJECT, SENT_DATE, DP_STATUS, ERROR_TEXT,
  LAST_UPDATE_DATE) VALUES
  (6101, 6001, 1, 1, 'Order 1001', '2024-03-01 09:00', 'D', NULL, SYSDATE),
  (6102, 6001, 2, 2, 'Order 1002', '2024-03-02 10:30', 'D', NULL, SYSDATE),
  (6103, 6002, 3, 1, 'Where is my parcel?', '2024-04-11 08:15', 'E', 'The message could not be parsed', SYSDATE),
  (6104, 6002, 4, 2, 'Thanks', '2024-04-12 16:40', 'D', NULL, SYSDATE),
  (6105, 6004, 5, 1, 'New price list', '2024-05-02 11:00', NULL, NULL, SYSDATE);
-- An intent of the sample account, with its keywords, and documents that match it: an item of the
-- content repository with its file, and a knowledge-base solution.
INSERT INTO IEM_INTENTS (INTENT_ID, INTENT, INTENT_LANG, THEME_ENABLED, CREATED_BY, CREATION_DATE, LAST_UPDATED_BY,
  LAST_UPDATE_DATE) VALUES (5001, 'Shipping', 'GB', 'N', 1001, SYSDATE, 1001, SYSDATE);
INSERT INTO IEM_INTENT_DTLS (INTENT_DTL_ID, INTENT_ID, KEYWORD, WEIGHT, QUERY_RESPONSE) VALUES
  (5001, 5001, 'parcel', 2, 'Q'), (5002, 5001, 'delivery', 1, 'Q'), (5003, 5001, 'tracking', 1, 'R');
INSERT INTO IEM_ACCOUNT_INTENTS (INTENT_ID, EMAIL_ACCOUNT_ID) VALUES (5001, 1001);
INSERT INTO JTF_AMV_ITEMS_B (ITEM_ID, ITEM_NAME, DESCRIPTION) VALUES
  (5001, 'Delivery times', 'When a parcel arrives, by country');
INSERT INTO FND_LOBS (FILE_ID, FILE_NAME, FILE_CONTENT_TYPE, FILE_DATA) VALUES
  (5001, 'delivery-times.txt', 'text/plain', X'44656c69766572793a2032206461797320696e20746865205553');
INSERT INTO JTF_AMV_ATTACHMENTS (ATTACHMENT_ID, ATTACHMENT_USED_BY_ID, FILE_ID, FILE_NAME) VALUES
  (5001, 5001, 5001, 'delivery-times.txt');
INSERT INTO CS_KB_SETS_B (SET_ID, NAME, DESCRIPTION) VALUES
  (5001, 'Tracking a parcel', 'Each parcel has a tracking number in its delivery note');
INSERT INTO CS_KB_ELEMENTS_B (ELEMENT_ID, NAME, DESCRIPTION) VALUES
  (5001, 'Where to find the number', 'The tracking number is printed at the top of the delivery note.');
INSERT INTO CS_KB_SET_ELES (SET_ID, ELEMENT_ID, ELEMENT_ORDER) VALUES (5001, 5001, 1);
