-- Sample data for a run on this machine (see sample.dbc), loaded into a new database by README's
-- commands; a new database holds only the schema and its reference rows (schema.sql, <part>.sql).
-- The mail accounts are on a GreenMail server at 127.0.0.1 (IMAP 3143, SMTP 3025) with the users
-- support, sales, webshop and invoicing (password secret). Ids lie below the first value of each
-- sequence of db/*.sql (1000; 2000 for the accounts, 10001 for stored mail), so that what the pages
-- create never meets them. First the Support account and the service manager's row for service
-- process 1 with the service's parameters.
INSERT INTO IEM_MSTEMAIL_ACCOUNTS (EMAIL_ACCOUNT_ID, ACCOUNT_NAME, EMAIL_ADDRESS, REPLY_TO_ADDRESS, FROM_NAME,
  USER_NAME, PASSWORD, IN_HOST, IN_PORT, OUT_HOST, OUT_PORT, ACTIVE_FLAG)
  VALUES (1001, 'Support', 'support@localhost', 'support@localhost', 'Support', 'support', 'secret',
  '127.0.0.1', 3143, '127.0.0.1', 3025, 'Y');
INSERT INTO FND_CONCURRENT_PROCESSES (CONCURRENT_PROCESS_ID, SERVICE_PARAMETERS, PROCESS_STATUS_CODE)
  VALUES (1, 'MODE=NORMAL:POSTPROC_THREADS=2:PREPROC_SLEEP_DURATION=10:POSTPROC_SLEEP_DURATION=10:BATCH_SIZE=10:POOL_SIZE=5', 'Running');

-- The creator of what is made outside a signed-in session (FND_GLOBAL.USER_ID -1), as the sample
-- rows with no CREATED_BY of their own are.
INSERT INTO FND_USER (USER_ID, USER_NAME) VALUES (-1, 'ANONYMOUS');

-- The web host: a user to sign in as (sysadmin, no password), an agent of the sample account,
-- with its resource and an administrator's responsibility.
INSERT INTO FND_USER (USER_ID, USER_NAME) VALUES (1001, 'SYSADMIN');
INSERT INTO FND_RESPONSIBILITY (RESPONSIBILITY_ID, APPLICATION_ID, RESPONSIBILITY_KEY) VALUES (23107, 680, 'IEM_ADMIN');
INSERT INTO FND_USER_RESP_GROUPS (USER_ID, RESPONSIBILITY_ID) VALUES (1001, 23107);
INSERT INTO JTF_RS_RESOURCE_EXTNS (RESOURCE_ID, USER_ID, USER_NAME, RESOURCE_NAME, SOURCE_NAME)
  VALUES (100001, 1001, 'SYSADMIN', 'Sam Admin', 'Sam Admin');
INSERT INTO IEM_AGENTS (AGENT_ID, EMAIL_ACCOUNT_ID, RESOURCE_ID) VALUES (1, 1001, 100001);

-- Agent desk mail (desk helper): a second agent of the sample account (bob) to transfer mail to,
-- the agents' email-center roles (spv.sql), the account's classifications (Orders for subjects with
-- "order", General for the rest), a default customer, wrap-up reasons asked for, and timing
-- statistics recorded (STAT_MONITOR_ON) with the times measured (TIMER_ON).
INSERT INTO FND_USER (USER_ID, USER_NAME) VALUES (1002, 'BOB');
INSERT INTO FND_USER_RESP_GROUPS (USER_ID, RESPONSIBILITY_ID) VALUES (1002, 23107);
INSERT INTO JTF_RS_RESOURCE_EXTNS (RESOURCE_ID, USER_ID, USER_NAME, RESOURCE_NAME, SOURCE_NAME)
  VALUES (100002, 1002, 'BOB', 'Bob Agent', 'Bob Agent');
INSERT INTO IEM_AGENTS (AGENT_ID, EMAIL_ACCOUNT_ID, RESOURCE_ID) VALUES (2, 1001, 100002);
INSERT INTO JTF_RS_ROLE_RELATIONS (ROLE_RELATE_ID, ROLE_RESOURCE_ID, ROLE_ID, START_DATE_ACTIVE)
  VALUES (1001, 100001, 28, SYSDATE - 1), (1002, 100001, 29, SYSDATE - 1), (1003, 100002, 28, SYSDATE - 1);
INSERT INTO IEM_ROUTE_CLASSIFICATIONS (ROUTE_CLASSIFICATION_ID, NAME, BOOLEAN_TYPE_CODE) VALUES (101, 'Orders', 'AND'), (102, 'General', 'AND');
INSERT INTO IEM_ROUTE_CLASS_RULES (ROUTE_CLASS_RULE_ID, ROUTE_CLASSIFICATION_ID, KEY_TYPE_CODE, OPERATOR_TYPE_CODE, VALUE)
  VALUES (101, 101, 'IEMSSUBJECT', 'CONTAINS', 'order');
INSERT INTO IEM_ACCOUNT_ROUTE_CLASS (ACCOUNT_ROUTE_CLASS_ID, EMAIL_ACCOUNT_ID, ROUTE_CLASSIFICATION_ID, PRIORITY)
  VALUES (101, 1001, 101, 1), (102, 1001, 102, 3);
INSERT INTO HZ_PARTIES (PARTY_ID, PARTY_NUMBER, PARTY_NAME, PARTY_TYPE) VALUES (1000, '1000', 'Walk-in Customer', 'ORGANIZATION');
INSERT INTO FND_PROFILE_OPTION_VALUES (PROFILE_OPTION_NAME, PROFILE_OPTION_VALUE) VALUES ('IEM_DEFAULT_CUSTOMER_ID', '1000');
INSERT INTO FND_PROFILE_OPTION_VALUES (PROFILE_OPTION_NAME, PROFILE_OPTION_VALUE) VALUES ('IEM_MC_SHOW_REASONS', 'Y');
INSERT INTO JTF_PROPERTIES (APPLICATION_SHORT_NAME, PROPERTY_NAME, VALUE_SEQ, PROPERTY_VALUE)
  VALUES ('IEM', 'STAT_MONITOR_ON', 1, 'Y'), ('IEM', 'TIMER_ON', 1, 'Y');

-- The admin pages (ssa): the default customer and resource numbers an active account needs, and
-- the minutes within which the caches pick up an account's changes.
MERGE INTO FND_PROFILE_OPTION_VALUES (PROFILE_OPTION_NAME, LEVEL_ID, LEVEL_VALUE, PROFILE_OPTION_VALUE)
  KEY (PROFILE_OPTION_NAME, LEVEL_ID, LEVEL_VALUE) VALUES
  ('IEM_DEFAULT_CUSTOMER_NUMBER', 10001, 0, '1000'),
  ('IEM_DEFAULT_RESOURCE_NUMBER', 10001, 0, '100001'),
  ('IEM_CACHE_UPDATE_FREQ', 10001, 0, '20');
-- A category for email templates.
INSERT INTO AMV_C_CATEGORIES_B (CHANNEL_CATEGORY_ID, CHANNEL_CATEGORY_NAME, DESCRIPTION)
  VALUES (301, 'Support replies', 'Templates for replies to support mail');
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
  LAST_UPDATE_DATE) VALUES (301, 'Shipping', 'GB', 'N', 1001, SYSDATE, 1001, SYSDATE);
INSERT INTO IEM_INTENT_DTLS (INTENT_DTL_ID, INTENT_ID, KEYWORD, WEIGHT, QUERY_RESPONSE) VALUES
  (301, 301, 'parcel', 2, 'Q'), (302, 301, 'delivery', 1, 'Q'), (303, 301, 'tracking', 1, 'R');
INSERT INTO IEM_ACCOUNT_INTENTS (INTENT_ID, EMAIL_ACCOUNT_ID) VALUES (301, 1001);
INSERT INTO JTF_AMV_ITEMS_B (ITEM_ID, ITEM_NAME, DESCRIPTION) VALUES
  (301, 'Delivery times', 'When a parcel arrives, by country');
INSERT INTO FND_LOBS (FILE_ID, FILE_NAME, FILE_CONTENT_TYPE, FILE_DATA) VALUES
  (301, 'delivery-times.txt', 'text/plain', X'44656c69766572793a2032206461797320696e20746865205553');
INSERT INTO JTF_AMV_ATTACHMENTS (ATTACHMENT_ID, ATTACHMENT_USED_BY_ID, FILE_ID, FILE_NAME) VALUES
  (301, 301, 301, 'delivery-times.txt');
INSERT INTO CS_KB_SETS_B (SET_ID, NAME, DESCRIPTION) VALUES
  (5001, 'Tracking a parcel', 'Each parcel has a tracking number in its delivery note');
INSERT INTO CS_KB_ELEMENTS_B (ELEMENT_ID, NAME, DESCRIPTION) VALUES
  (5001, 'Where to find the number', 'The tracking number is printed at the top of the delivery note.');
INSERT INTO CS_KB_SET_ELES (SET_ID, ELEMENT_ID, ELEMENT_ORDER) VALUES (5001, 5001, 1);

-- The setup pages (sss): a knowledge-base category with a reply document, a route, a
-- classification, an auto-delete rule and a tag, and the sample account running them.
INSERT INTO AMV_C_CATEGORIES_B (CHANNEL_CATEGORY_ID, CHANNEL_CATEGORY_NAME, DESCRIPTION)
  VALUES (311, 'Standard Replies', 'Documents sent back to customers');
INSERT INTO JTF_AMV_ITEMS_B (ITEM_ID, ITEM_NAME, DESCRIPTION, CREATION_DATE, LAST_UPDATE_DATE)
  VALUES (311, 'Thank you for writing', 'Acknowledgement', SYSDATE, SYSDATE);
INSERT INTO FND_LOBS (FILE_ID, FILE_NAME, FILE_CONTENT_TYPE, FILE_DATA, UPLOAD_DATE)
  VALUES (311, 'thanks.txt', 'text/plain', STRINGTOUTF8('Thank you for writing to us. We will answer soon.'), SYSDATE);
INSERT INTO JTF_AMV_ATTACHMENTS (ATTACHMENT_ID, ATTACHMENT_USED_BY_ID, FILE_ID, FILE_NAME)
  VALUES (311, 311, 311, 'thanks.txt');
INSERT INTO AMV_C_CHL_ITEM_MATCH (CHANNEL_ITEM_ID, CHANNEL_CATEGORY_ID, ITEM_ID, TABLE_NAME_CODE, APPLICATION_ID)
  VALUES (311, 311, 311, 'ITEM', 520);
-- Two agents (AGENT1, AGENT2) of the email-center role, members of the Billing Team, and a second
-- account (Sales) that AGENT2 works.
INSERT INTO FND_USER (USER_ID, USER_NAME, START_DATE) VALUES (5101, 'AGENT1', DATE '2000-01-01'), (5102, 'AGENT2', DATE '2000-01-01');
INSERT INTO FND_USER_RESP_GROUPS (USER_ID, RESPONSIBILITY_ID, START_DATE) VALUES (5101, 23109, DATE '2000-01-01'), (5102, 23109, DATE '2000-01-01');
INSERT INTO JTF_RS_RESOURCE_EXTNS (RESOURCE_ID, USER_ID, USER_NAME, RESOURCE_NAME, RESOURCE_NUMBER, SOURCE_NAME,
  SOURCE_FIRST_NAME, SOURCE_LAST_NAME, START_DATE_ACTIVE) VALUES
  (5101, 5101, 'AGENT1', 'Alice Archer', '5101', 'Alice Archer', 'Alice', 'Archer', DATE '2000-01-01'),
  (5102, 5102, 'AGENT2', 'Bob Baker', '5102', 'Bob Baker', 'Bob', 'Baker', DATE '2000-01-01');
INSERT INTO JTF_RS_ROLE_RELATIONS (ROLE_RELATE_ID, ROLE_RESOURCE_ID, ROLE_ID, START_DATE_ACTIVE) VALUES
  (5101, 5101, 28, DATE '2000-01-01'), (5102, 5102, 28, DATE '2000-01-01');
INSERT INTO JTF_RS_GROUPS_B (GROUP_ID, START_DATE_ACTIVE) VALUES (5101, DATE '2000-01-01');
INSERT INTO JTF_RS_GROUPS_TL (GROUP_ID, LANGUAGE, GROUP_NAME) VALUES (5101, 'US', 'Billing Team');
INSERT INTO JTF_RS_GROUP_MEMBERS (GROUP_MEMBER_ID, GROUP_ID, RESOURCE_ID) VALUES (5101, 5101, 5101), (5102, 5101, 5102);
INSERT INTO JTF_RS_GROUP_USAGES (GROUP_ID, USAGE) VALUES (5101, 'CALL');
INSERT INTO IEM_MSTEMAIL_ACCOUNTS (EMAIL_ACCOUNT_ID, ACCOUNT_NAME, EMAIL_ADDRESS, REPLY_TO_ADDRESS, FROM_NAME, USER_NAME,
  PASSWORD, IN_HOST, IN_PORT, OUT_HOST, OUT_PORT, ACTIVE_FLAG) VALUES (1002, 'Sales', 'sales@localhost',
  'sales@localhost', 'Sales', 'sales', 'secret', '127.0.0.1', 3143, '127.0.0.1', 3025, 'Y');
INSERT INTO IEM_AGENTS (AGENT_ID, EMAIL_ACCOUNT_ID, RESOURCE_ID) VALUES (311, 1001, 5101), (312, 1002, 5102);
-- A route and a classification on refunds, an auto-delete rule, and the Support account running
-- them (the route sends to the Billing Team).
INSERT INTO IEM_ROUTES (ROUTE_ID, NAME, DESCRIPTION, BOOLEAN_TYPE_CODE, CREATED_BY) VALUES (311, 'Refunds', 'Refund requests', 'AND', 1001);
INSERT INTO IEM_ROUTE_RULES (ROUTE_RULE_ID, ROUTE_ID, KEY_TYPE_CODE, OPERATOR_TYPE_CODE, VALUE) VALUES (311, 311, 'IEMSSUBJECT', 'CONTAINS', 'refund');
INSERT INTO IEM_ROUTE_CLASSIFICATIONS (ROUTE_CLASSIFICATION_ID, NAME, DESCRIPTION, BOOLEAN_TYPE_CODE, CREATED_BY)
  VALUES (311, 'Billing', 'Invoices and payments', 'OR', 1001);
INSERT INTO IEM_ROUTE_CLASS_RULES (ROUTE_CLASS_RULE_ID, ROUTE_CLASSIFICATION_ID, KEY_TYPE_CODE, OPERATOR_TYPE_CODE, VALUE) VALUES
  (311, 311, 'IEMSSUBJECT', 'CONTAINS', 'invoice'), (312, 311, 'IEMSSUBJECT', 'CONTAINS', 'payment');
INSERT INTO IEM_EMAILPROCS (EMAILPROC_ID, NAME, DESCRIPTION, BOOLEAN_TYPE_CODE, RULE_TYPE, CREATED_BY)
  VALUES (311, 'Lottery spam', 'Junk mail', 'AND', 'AUTODELETE', 1001);
INSERT INTO IEM_EMAILPROC_RULES (EMAILPROC_RULE_ID, EMAILPROC_ID, KEY_TYPE_CODE, OPERATOR_TYPE_CODE, VALUE) VALUES (311, 311, 'IEMSSUBJECT', 'CONTAINS', 'lottery');
INSERT INTO IEM_ACTIONS (ACTION_ID, EMAILPROC_ID, ACTION) VALUES (311, 311, 'AUTODELETE');
INSERT INTO IEM_ACCOUNT_ROUTES (ACCOUNT_ROUTE_ID, EMAIL_ACCOUNT_ID, ROUTE_ID, DESTINATION_GROUP_ID, DEFAULT_GROUP_ID, PRIORITY)
  VALUES (311, 1001, 311, 5101, 0, 1);
INSERT INTO IEM_ACCOUNT_ROUTE_CLASS (ACCOUNT_ROUTE_CLASS_ID, EMAIL_ACCOUNT_ID, ROUTE_CLASSIFICATION_ID, PRIORITY) VALUES (311, 1001, 311, 2);
INSERT INTO IEM_ACCOUNT_EMAILPROCS (ACCOUNT_EMAILPROC_ID, EMAIL_ACCOUNT_ID, EMAILPROC_ID, PRIORITY) VALUES (311, 1001, 311, 1);
INSERT INTO IEM_TAG_KEYS (TAG_KEY_ID, TAG_ID, TAG_NAME, TAG_TYPE_CODE, VALUE, CREATED_BY)
  VALUES (311, 'REGION', 'Region', 'LITERAL', 'EMEA', 1001);
INSERT INTO IEM_ACCOUNT_TAG_KEYS (EMAIL_ACCOUNT_ID, TAG_KEY_ID) VALUES (1001, 311);
-- Mail the Support account's agents are done with (two deleted, one resolved, one reply sent),
-- and an archive request that failed.
INSERT INTO IEM_ARCH_MSGDTLS (MESSAGE_ID, INBOUND_MESSAGE_ID, EMAIL_ACCOUNT_ID, FROM_STR, SUBJECT, MESSAGE_TYPE, CREATION_DATE) VALUES
  (5101, NULL, 1001, 'ann@example.com', 'Win a lottery', 'D', DATE '2024-03-01'),
  (5102, NULL, 1001, 'bob@example.com', 'Cheap watches', 'D', DATE '2024-03-02'),
  (5103, NULL, 1001, 'cid@example.com', 'Refund for order 17', 'R', DATE '2024-03-03'),
  (5104, 5103, 1001, 'support@localhost', 'Re: Refund for order 17', 'R', DATE '2024-03-04');
INSERT INTO IEM_ARCH_REQUESTS (REQUEST_ID, EMAIL_ACCOUNT_ID, FOLDER_NAME, ARCH_CRITERIA, REQUEST_TYPE, STATUS, ARCH_COUNT,
  ARCH_COMMENT, CREATED_BY) VALUES (311, 1001, 'Sent', '01-JAN-24', 'A', 'E', 3, 'The archive folder could not be written', 1001);
-- Customers to look up.
INSERT INTO HZ_PARTIES (PARTY_ID, PARTY_NUMBER, PARTY_NAME, PARTY_TYPE, PERSON_FIRST_NAME, PERSON_LAST_NAME, EMAIL_ADDRESS) VALUES
  (5101, 'C5101', 'Acme Trading', 'ORGANIZATION', NULL, NULL, 'orders@acme.example'),
  (5102, 'C5102', 'Jane Dole', 'PERSON', 'Jane', 'Dole', 'jane@example.com'),
  (5103, 'C5103', 'John Dole', 'PERSON', 'John', 'Dole', 'john@example.com');

-- The knowledge-base pages (kb): two top categories and a subcategory, one published document (an
-- HTML file), one solution set and one query.
INSERT INTO AMV_C_CATEGORIES_B (CHANNEL_CATEGORY_ID, CHANNEL_CATEGORY_NAME, DESCRIPTION, PARENT_CHANNEL_CATEGORY_ID,
  CREATED_BY, CREATION_DATE, LAST_UPDATE_DATE) VALUES
  (401, 'Billing', 'Invoices and payments', NULL, -1, SYSDATE, SYSDATE),
  (402, 'Refunds', 'Money sent back', 401, -1, SYSDATE, SYSDATE),
  (403, 'Products', 'What we sell', NULL, -1, SYSDATE, SYSDATE);
INSERT INTO FND_LOBS (FILE_ID, FILE_NAME, FILE_CONTENT_TYPE, FILE_DATA, UPLOAD_DATE, ORACLE_CHARSET, FILE_FORMAT)
  VALUES (401, 'refund-policy.html', 'text/html',
  STRINGTOUTF8('<html><body><p>Dear ((*CUSTOMER_NAME*)), a refund reaches your account within 14 days.</p></body></html>'),
  SYSDATE, 'UTF8', 'text');
INSERT INTO JTF_AMV_ITEMS_B (ITEM_ID, ITEM_NAME, DESCRIPTION, ITEM_TYPE, OWNER_ID, CREATED_BY, CREATION_DATE,
  LAST_UPDATE_DATE) VALUES (401, 'Refund policy', 'How long a refund takes', 'FILE_ITEM', -1, -1, SYSDATE, SYSDATE);
INSERT INTO JTF_AMV_ATTACHMENTS (ATTACHMENT_ID, ATTACHMENT_USED_BY, ATTACHMENT_USED_BY_ID, FILE_ID, FILE_NAME)
  VALUES (401, 'ITEM', 401, 401, 'refund-policy.html');
INSERT INTO AMV_C_CHL_ITEM_MATCH (CHANNEL_ITEM_ID, CHANNEL_CATEGORY_ID, ITEM_ID, TABLE_NAME_CODE, MATCH_TYPE,
  APPLICATION_ID, CREATION_DATE) VALUES (401, 402, 401, 'ITEM', 'PUSH', 680, SYSDATE);
INSERT INTO CS_KB_SETS_B (SET_ID, NAME, DESCRIPTION, LAST_UPDATE_DATE)
  VALUES (401, 'Password reset', 'The customer cannot sign in', SYSDATE);
INSERT INTO CS_KB_ELEMENTS_B (ELEMENT_ID, NAME, DESCRIPTION) VALUES
  (401, 'Open the sign-in page', 'Choose "Forgot password".'),
  (402, 'Read the mail', 'Follow the link within one hour.');
INSERT INTO CS_KB_SET_ELES (SET_ID, ELEMENT_ID, ELEMENT_ORDER) VALUES (401, 401, 1), (401, 402, 2);
INSERT INTO JTF_FM_QUERY (QUERY_ID, QUERY_NAME, QUERY_DESC, QUERY_STRING, CREATED_BY, CREATION_DATE)
  VALUES (401, 'Account name', 'The name of an email account', 'SELECT ACCOUNT_NAME FROM IEM_MSTEMAIL_ACCOUNTS WHERE EMAIL_ACCOUNT_ID = :ACCOUNT_ID', -1, SYSDATE);

-- The agent desk around a reply (cust): customers with contact points, an employee, a service
-- request, past interactions with a note.
INSERT INTO HZ_PARTIES (PARTY_ID, PARTY_NUMBER, PARTY_NAME, PARTY_TYPE, EMAIL_ADDRESS, PERSON_FIRST_NAME,
  PERSON_LAST_NAME, PERSON_TITLE, ADDRESS1, CITY, POSTAL_CODE, COUNTRY, PRIMARY_PHONE_NUMBER) VALUES
  (501, 'C501', 'Ann Customer', 'PERSON', 'ann@example.com', 'Ann', 'Customer', 'Ms.', '1 High Street', 'Leeds',
   'LS1 1AA', 'GB', '0113 496 0001'),
  (502, 'C502', 'Acme Ltd', 'ORGANIZATION', 'info@acme.example', NULL, NULL, NULL, '5 Mill Road', 'York', 'YO1 1AB',
   'GB', '01904 496 002'),
  (503, 'C503', 'Ann Customer-Acme Ltd-503', 'PARTY_RELATIONSHIP', 'ann.customer@acme.example', NULL, NULL, NULL,
   NULL, NULL, NULL, NULL, NULL),
  (504, 'C504', 'Bob Buyer', 'PERSON', 'bob@example.com', 'Bob', 'Buyer', 'Mr.', '9 Low Lane', 'Hull', 'HU1 1AC',
   'GB', NULL),
  (505, 'E505', 'Eve Clerk', 'PERSON', 'eve.clerk@localhost', 'Eve', 'Clerk', NULL, NULL, NULL, NULL, NULL, NULL),
  (506, 'C506', 'Internal Services', 'ORGANIZATION', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL);
-- The customer of the mail of an employee (AgentSession.selectEmployee).
MERGE INTO FND_PROFILE_OPTION_VALUES (PROFILE_OPTION_NAME, LEVEL_ID, LEVEL_VALUE, PROFILE_OPTION_VALUE)
  KEY (PROFILE_OPTION_NAME, LEVEL_ID, LEVEL_VALUE) VALUES ('CS_SR_DEFAULT_CUSTOMER_NAME', 10001, 0, '506');
INSERT INTO HZ_RELATIONSHIPS (RELATIONSHIP_ID, PARTY_ID, SUBJECT_ID, OBJECT_ID, SUBJECT_TYPE, RELATIONSHIP_CODE,
  DIRECTIONAL_FLAG) VALUES (501, 503, 501, 502, 'PERSON', 'CONTACT_OF', 'F');
INSERT INTO HZ_CONTACT_POINTS (CONTACT_POINT_ID, CONTACT_POINT_TYPE, OWNER_TABLE_ID, PRIMARY_FLAG, EMAIL_FORMAT,
  EMAIL_ADDRESS, APPLICATION_ID, CREATED_BY_MODULE) VALUES
  (501, 'EMAIL', 501, 'Y', 'MAILTEXT', 'ann@example.com', 680, 'TCA_V2_API'),
  (502, 'EMAIL', 501, 'N', 'MAILTEXT', 'ann.home@example.com', 680, 'TCA_V2_API'),
  (503, 'EMAIL', 502, 'Y', 'MAILTEXT', 'info@acme.example', 680, 'TCA_V2_API'),
  (504, 'EMAIL', 503, 'Y', 'MAILTEXT', 'ann.customer@acme.example', 680, 'TCA_V2_API'),
  (505, 'EMAIL', 504, 'Y', 'MAILTEXT', 'bob@example.com', 680, 'TCA_V2_API');
INSERT INTO PER_WORKFORCE_CURRENT_X (PERSON_ID, PARTY_ID, FIRST_NAME, LAST_NAME, EMPLOYEE_NUMBER, EMAIL_ADDRESS,
  LOCATION_ID) VALUES (501, 505, 'Eve', 'Clerk', 'E-1001', 'eve.clerk@localhost', 501);
INSERT INTO PER_PHONES VALUES (501, 501, 'PER_ALL_PEOPLE_F', 'W1', '0113 496 0100', DATE '2000-01-01', NULL);
INSERT INTO HR_LOCATIONS_ALL VALUES (501, '2 Office Park', NULL, NULL, 'Leeds', 'GB', 'LS2 2BB', NULL);
INSERT INTO PER_POSITIONS VALUES (501, 'Accounts clerk');
INSERT INTO PER_ALL_ASSIGNMENTS_F VALUES (501, 501, 501, 'Y', 'E', DATE '2000-01-01', DATE '4712-12-31');
INSERT INTO CS_INCIDENTS_ALL_B VALUES (501, 'SR-501', 'Order 4711 not delivered', 501);
INSERT INTO CS_HZ_SR_CONTACT_POINTS VALUES (501, 501, 503, 501, 'Y');
-- Templates (category 501) and a category of documents on orders (502), with a reply
-- that merges the customer's and the agent's names.
INSERT INTO AMV_C_CATEGORIES_B (CHANNEL_CATEGORY_ID, CHANNEL_CATEGORY_NAME, DESCRIPTION, CREATED_BY, CREATION_DATE,
  LAST_UPDATE_DATE) VALUES (501, 'Email templates', 'Replies to customers', -1, SYSDATE, SYSDATE),
  (502, 'Orders', 'Orders and their delivery', -1, SYSDATE, SYSDATE);
INSERT INTO FND_LOBS (FILE_ID, FILE_NAME, FILE_CONTENT_TYPE, FILE_DATA, UPLOAD_DATE, ORACLE_CHARSET, FILE_FORMAT) VALUES
  (501, 'order-delayed.html', 'text/html', STRINGTOUTF8('<html><body><p>Dear ((*CP_FIRST_NAME*)) ((*CP_LAST_NAME*)),</p>'
   || '<p>we are sorry that your order has not arrived yet. Your service request: ((?SR_NUMBER?))</p>'
   || '<p>Kind regards,<br>((*AD_USER_FULL_NAME*)), ((*ACCT_FROM_NAME*))</p></body></html>'), SYSDATE, 'UTF8', 'text'),
  (502, 'thank-you.txt', 'text/plain', STRINGTOUTF8('Thank you for your mail. We will answer it within two days.'),
   SYSDATE, 'UTF8', 'text'),
  (503, 'where-is-my-order.html', 'text/html', STRINGTOUTF8('<html><body><p>Track your order at any time on the'
   || ' orders page with the number of your order confirmation.</p></body></html>'), SYSDATE, 'UTF8', 'text');
INSERT INTO JTF_AMV_ITEMS_B (ITEM_ID, ITEM_NAME, DESCRIPTION, ITEM_TYPE, OWNER_ID, CREATED_BY, CREATION_DATE,
  LAST_UPDATE_DATE) VALUES (501, 'Order delayed', 'Apology for a late delivery', 'FILE_ITEM', -1, -1, SYSDATE, SYSDATE),
  (502, 'Thank you', 'Acknowledges a mail', 'FILE_ITEM', -1, -1, SYSDATE, SYSDATE),
  (503, 'Where is my order', 'How to track an order', 'FILE_ITEM', -1, -1, SYSDATE, SYSDATE);
INSERT INTO JTF_AMV_ATTACHMENTS (ATTACHMENT_ID, ATTACHMENT_USED_BY, ATTACHMENT_USED_BY_ID, FILE_ID, FILE_NAME) VALUES
  (501, 'ITEM', 501, 501, 'order-delayed.html'), (502, 'ITEM', 502, 502, 'thank-you.txt'),
  (503, 'ITEM', 503, 503, 'where-is-my-order.html');
INSERT INTO AMV_C_CHL_ITEM_MATCH (CHANNEL_ITEM_ID, CHANNEL_CATEGORY_ID, ITEM_ID, TABLE_NAME_CODE, MATCH_TYPE,
  APPLICATION_ID, CREATION_DATE) VALUES (501, 501, 501, 'ITEM', 'PUSH', 680, SYSDATE),
  (502, 501, 502, 'ITEM', 'PUSH', 680, SYSDATE), (503, 502, 503, 'ITEM', 'PUSH', 680, SYSDATE);
INSERT INTO JTF_IH_MEDIA_ITEMS (MEDIA_ID, MEDIA_ITEM_REF, MEDIA_DATA, SOURCE_ID) VALUES
  (501, '<invoice-17@example.com>', 'Invoice 17 is wrong', 1001);
INSERT INTO JTF_IH_INTERACTIONS (INTERACTION_ID, PARTY_ID, RESOURCE_ID, START_DATE_TIME, END_DATE_TIME) VALUES
  (501, 501, 100001, TIMESTAMP '2024-03-01 09:00:00', TIMESTAMP '2024-03-01 09:20:00');
INSERT INTO JTF_IH_ACTIVITIES (ACTIVITY_ID, INTERACTION_ID, ACTION_ID, MEDIA_ID, OUTCOME_ID, RESULT_ID, DOC_ID,
  START_DATE_TIME, END_DATE_TIME) VALUES (501, 501, 22, 501, 39, 8, 0, TIMESTAMP '2024-03-01 09:00:00',
  TIMESTAMP '2024-03-01 09:20:00');
INSERT INTO JTF_NOTES_B (JTF_NOTE_ID, SOURCE_OBJECT_ID, SOURCE_OBJECT_CODE, NOTE_STATUS, NOTE_TYPE, NOTES,
  LAST_UPDATED_BY, LAST_UPDATE_DATE) VALUES (501, 501, 'JTF_MEDIA_ITEM', 'E', 'IEM_INTERNAL',
  'Credit note sent for invoice 17.', 1001, TIMESTAMP '2024-03-01 09:20:00');
-- The agent desk around a reply (cust): the sample account offers the templates of category 501,
-- and its intent on late orders suggests two documents.
UPDATE IEM_MSTEMAIL_ACCOUNTS SET TEMPLATE_CATEGORY = 501 WHERE EMAIL_ACCOUNT_ID = 1001;
INSERT INTO IEM_INTENTS (INTENT_ID, INTENT, INTENT_LANG, THEME_ENABLED) VALUES (321, 'Late orders', 'GB', 'N');
INSERT INTO IEM_INTENT_DTLS (INTENT_DTL_ID, INTENT_ID, KEYWORD, WEIGHT, QUERY_RESPONSE) VALUES
  (321, 321, 'order', 2, 'Q'), (322, 321, 'arrived', 1, 'Q'), (323, 321, 'track', 1, 'R');
INSERT INTO IEM_ACCOUNT_INTENTS (INTENT_ID, EMAIL_ACCOUNT_ID) VALUES (321, 1001);
INSERT INTO IEM_INTENT_DOCS (INTENT_ID, DOC_ID, REPOS_ID, SCORE) VALUES (321, 503, 1, 3), (321, 501, 1, 2);

-- The supervisor's console (spv): two accounts (Webshop, Invoicing) with their classifications and groups,
-- a supervisor (SUPERVISOR) and two agents (ANNA, BEN), customers, mail waiting in the queues and mail
-- in Anna's inbox.
INSERT INTO IEM_MSTEMAIL_ACCOUNTS (EMAIL_ACCOUNT_ID, ACCOUNT_NAME, EMAIL_ADDRESS, REPLY_TO_ADDRESS, FROM_NAME, USER_NAME,
  PASSWORD, IN_HOST, IN_PORT, OUT_HOST, OUT_PORT, ACTIVE_FLAG, DELETED_FLAG) VALUES
  (1201, 'Webshop', 'webshop@localhost', 'webshop@localhost', 'Webshop', 'webshop', 'secret', '127.0.0.1', 3143, '127.0.0.1', 3025, 'Y', 'N'),
  (1202, 'Invoicing', 'invoicing@localhost', 'invoicing@localhost', 'Invoicing', 'invoicing', 'secret', '127.0.0.1', 3143, '127.0.0.1', 3025,
   'Y', 'N');
INSERT INTO IEM_ROUTE_CLASSIFICATIONS (ROUTE_CLASSIFICATION_ID, NAME, BOOLEAN_TYPE_CODE) VALUES
  (121, 'Orders', 'AND'), (122, 'Complaints', 'AND'), (123, 'Invoices', 'AND');
INSERT INTO IEM_ACCOUNT_ROUTE_CLASS (ACCOUNT_ROUTE_CLASS_ID, EMAIL_ACCOUNT_ID, ROUTE_CLASSIFICATION_ID, PRIORITY) VALUES
  (121, 1201, 121, 1), (122, 1201, 122, 2), (123, 1202, 123, 1);
-- The unclassified folder (classification 0, named by the text IEM_UNCLASSIFIED) that the admin pages
-- make with an account and link to it at priority 0, for each sample account: mail that none of the
-- account's classifications matches goes there.
INSERT INTO IEM_ROUTE_CLASSIFICATIONS (ROUTE_CLASSIFICATION_ID, NAME, BOOLEAN_TYPE_CODE, DELETED_FLAG)
  SELECT 0, MESSAGE_TEXT, 'AND', 'N' FROM FND_NEW_MESSAGES WHERE APPLICATION_SHORT_NAME = 'IEM' AND MESSAGE_NAME = 'IEM_UNCLASSIFIED';
INSERT INTO IEM_ACCOUNT_ROUTE_CLASS (ACCOUNT_ROUTE_CLASS_ID, EMAIL_ACCOUNT_ID, ROUTE_CLASSIFICATION_ID, ENABLED_FLAG, PRIORITY) VALUES
  (100, 1001, 0, 'Y', 0), (110, 1002, 0, 'Y', 0), (120, 1201, 0, 'Y', 0), (124, 1202, 0, 'Y', 0);

INSERT INTO FND_USER (USER_ID, USER_NAME) VALUES (1201, 'SUPERVISOR'), (1202, 'ANNA'), (1203, 'BEN');
INSERT INTO FND_USER_RESP_GROUPS (USER_ID, RESPONSIBILITY_ID) VALUES (1201, 23720), (1202, 23109), (1203, 23109);
INSERT INTO JTF_RS_RESOURCE_EXTNS (RESOURCE_ID, USER_ID, USER_NAME, RESOURCE_NAME, SOURCE_NAME, SOURCE_FIRST_NAME,
  SOURCE_LAST_NAME) VALUES
  (101201, 1201, 'SUPERVISOR', 'Sue Visor', 'Sue Visor', 'Sue', 'Visor'),
  (101202, 1202, 'ANNA', 'Anna Archer', 'Anna Archer', 'Anna', 'Archer'),
  (101203, 1203, 'BEN', 'Ben Baker', 'Ben Baker', 'Ben', 'Baker');
INSERT INTO JTF_RS_ROLE_RELATIONS (ROLE_RELATE_ID, ROLE_RESOURCE_ID, ROLE_ID) VALUES
  (1201, 101201, 29), (1202, 101202, 28), (1203, 101203, 28);
INSERT INTO IEM_AGENTS (AGENT_ID, EMAIL_ACCOUNT_ID, RESOURCE_ID) VALUES
  (121, 1201, 101201), (122, 1202, 101201), (123, 1201, 101202), (124, 1202, 101202), (125, 1201, 101203);
INSERT INTO JTF_RS_GROUPS_B (GROUP_ID) VALUES (1201), (1202);
INSERT INTO JTF_RS_GROUPS_TL (GROUP_ID, LANGUAGE, GROUP_NAME) VALUES (1201, 'US', 'Tier One'), (1202, 'US', 'Tier Two');
INSERT INTO JTF_RS_GROUP_MEMBERS (GROUP_MEMBER_ID, GROUP_ID, RESOURCE_ID) VALUES (1201, 1201, 101202), (1202, 1202, 101203);
INSERT INTO JTF_RS_GROUP_USAGES (GROUP_ID, USAGE) VALUES (1201, 'CALL'), (1202, 'CALL');

INSERT INTO HZ_PARTIES (PARTY_ID, PARTY_NUMBER, PARTY_NAME, PARTY_TYPE, EMAIL_ADDRESS, PERSON_FIRST_NAME,
  PERSON_LAST_NAME) VALUES
  (1201, 'C1201', 'Acme Corp', 'ORGANIZATION', 'buyer@acme.example', NULL, NULL),
  (1202, 'C1202', 'Nora North', 'PERSON', 'nora@north.example', 'Nora', 'North');

INSERT INTO IEM_RT_PROC_EMAILS (MESSAGE_ID, EMAIL_ACCOUNT_ID, RESOURCE_ID, GROUP_ID, RT_CLASSIFICATION_ID, CUSTOMER_ID,
  FROM_ADDRESS, SENDER_NAME, SUBJECT, RECEIVED_DATE) VALUES
  (1201, 1201, 0, 0, 121, 1201, 'buyer@acme.example', 'Acme Buyer', 'Order 42',
   DATEADD('MINUTE', -200, CURRENT_TIMESTAMP)),
  (1202, 1201, 0, 1201, 122, 1202, 'nora@north.example', 'Nora North', 'Broken parcel',
   DATEADD('MINUTE', -90, CURRENT_TIMESTAMP)),
  (1203, 1202, 0, 0, 123, 1202, 'nora@north.example', 'Nora North', 'Invoice query',
   DATEADD('MINUTE', -30, CURRENT_TIMESTAMP)),
  (1204, 1201, 101202, 0, 121, 1201, 'buyer@acme.example', 'Acme Buyer', 'Order 43',
   DATEADD('MINUTE', -1500, CURRENT_TIMESTAMP)),
  (1205, 1202, 101202, 0, 123, 1202, 'nora@north.example', 'Nora North', 'Refund',
   DATEADD('MINUTE', -60, CURRENT_TIMESTAMP));
-- The sample mail as the message store keeps it (headers and MIME text).
INSERT INTO IEM_MS_BASE_HEADERS (MESSAGE_ID, EMAIL_ACCOUNT_ID, SMTP_MESSAGE_ID, SUBJECT, FROM_STR, TO_STR) VALUES
  (1201, 1201, '<1201@example>', 'Order 42', 'Acme Buyer <buyer@acme.example>', 'webshop@localhost'),
  (1202, 1201, '<1202@example>', 'Broken parcel', 'Nora North <nora@north.example>', 'webshop@localhost'),
  (1203, 1202, '<1203@example>', 'Invoice query', 'Nora North <nora@north.example>', 'invoicing@localhost'),
  (1204, 1201, '<1204@example>', 'Order 43', 'Acme Buyer <buyer@acme.example>', 'webshop@localhost'),
  (1205, 1202, '<1205@example>', 'Refund', 'Nora North <nora@north.example>', 'invoicing@localhost');
INSERT INTO IEM_MS_MIMEMSGS (MESSAGE_ID, DRAFT_FLAG, MIME_MSG) VALUES
  (1201, 0, STRINGTOUTF8('From: Acme Buyer <buyer@acme.example>' || CHAR(10) || 'Subject: Order 42' || CHAR(10) || CHAR(10) || 'Please send 42 widgets.')),
  (1202, 0, STRINGTOUTF8('From: Nora North <nora@north.example>' || CHAR(10) || 'Subject: Broken parcel' || CHAR(10) || CHAR(10) || 'My parcel came broken.')),
  (1203, 0, STRINGTOUTF8('From: Nora North <nora@north.example>' || CHAR(10) || 'Subject: Invoice query' || CHAR(10) || CHAR(10) || 'Why was I billed twice?')),
  (1204, 0, STRINGTOUTF8('From: Acme Buyer <buyer@acme.example>' || CHAR(10) || 'Subject: Order 43' || CHAR(10) || CHAR(10) || 'Please send 43 widgets.')),
  (1205, 0, STRINGTOUTF8('From: Nora North <nora@north.example>' || CHAR(10) || 'Subject: Refund' || CHAR(10) || CHAR(10) || 'Please refund the second invoice.'));

-- The agent desk's run-time records of the mail in Anna's inbox (see solo.sql): an RT interaction
-- each, with its inbound media item (EMAIL_TYPE I) of the master account (ACCOUNT_TYPE M), open.
INSERT INTO IEM_RT_INTERACTIONS (RT_INTERACTION_ID, RESOURCE_ID, CUSTOMER_ID, STATUS, TYPE, EXPIRE) VALUES
  (901, 101202, 1201, 'N', 'I', 'N'), (902, 101202, 1202, 'N', 'I', 'N');
INSERT INTO IEM_RT_MEDIA_ITEMS (RT_MEDIA_ITEM_ID, RT_INTERACTION_ID, RESOURCE_ID, MESSAGE_ID, EMAIL_TYPE, STATUS, VERSION,
  FOLDER_NAME, EMAIL_ACCOUNT_ID, ACCOUNT_TYPE, SUBJECT, EXPIRE) VALUES
  (901, 901, 101202, 1204, 'I', 'M', 0, 'Inbox', 1201, 'M', 'Order 43', 'N'),
  (902, 902, 101202, 1205, 'I', 'M', 0, 'Inbox', 1202, 'M', 'Refund', 'N');
