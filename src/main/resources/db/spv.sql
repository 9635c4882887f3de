-- Tables and sample rows of the spv part (the supervisor's console), loaded after sss.sql, which
-- makes most of the tables it shares with the setup pages; see schema.sql.

-- Resource roles of the email center (role type ICENTER), and the agent roles the monitors
-- filter by (IEM_AGENT_ROLE; TAG is the resource role); the priorities of a transfer.
MERGE INTO JTF_RS_ROLES_B (ROLE_ID, ROLE_TYPE_CODE) KEY (ROLE_ID) VALUES (28, 'ICENTER'), (29, 'ICENTER');
MERGE INTO JTF_RS_ROLES_TL (ROLE_ID, LANGUAGE, ROLE_NAME) KEY (ROLE_ID, LANGUAGE) VALUES
  (28, 'US', 'Email Center Agent'), (29, 'US', 'Email Center Manager');
MERGE INTO FND_LOOKUP_VALUES (LOOKUP_TYPE, LOOKUP_CODE, VIEW_APPLICATION_ID, LANGUAGE, MEANING, TAG)
  KEY (LOOKUP_TYPE, LOOKUP_CODE, VIEW_APPLICATION_ID, LANGUAGE) VALUES
  ('IEM_AGENT_ROLE', '1', 0, 'US', 'Agent', '28'),
  ('IEM_AGENT_ROLE', '2', 0, 'US', 'Supervisor', '29'),
  ('IEM_MESSAGE_PRIORITY_TYPE', 'H', 0, 'US', 'High', NULL),
  ('IEM_MESSAGE_PRIORITY_TYPE', 'E', 0, 'US', 'Escalate', NULL);

-- The responsibilities the supervisor's pages accept.
MERGE INTO FND_RESPONSIBILITY (RESPONSIBILITY_ID, APPLICATION_ID, RESPONSIBILITY_KEY) KEY (RESPONSIBILITY_ID) VALUES
  (23720, 680, 'EMAIL_CENTER_SUPERVISOR'), (23109, 680, 'IEM_SA_AGENT');

-- Message texts of the supervisor's pages.
MERGE INTO FND_NEW_MESSAGES (APPLICATION_SHORT_NAME, MESSAGE_NAME, MESSAGE_TEXT) KEY (APPLICATION_SHORT_NAME, MESSAGE_NAME) VALUES
  ('IEM', 'IEM_SPV_ALL_ACCOUNTS', 'All Accounts'),
  ('IEM', 'IEM_SPV_AGENTS', 'Agents'),
  ('IEM', 'IEM_ALL', 'All'),
  ('IEM', 'IEM_ALL_GROUPS', 'All Groups'),
  ('IEM', 'IEM_SSS_ALL_RESOURCE_ROLES', 'All Roles'),
  ('IEM', 'IEM_NO_SUBJECT', '(no subject)'),
  ('IEM', 'IEM_NO_DATA', 'No data'),
  ('IEM', 'IEM_SPV_LAST_REFRESH_TIME', 'Last refreshed'),
  ('IEM', 'IEM_SPV_NO_ACCOUNT_ASSIGNED', 'No account is assigned to you'),
  ('IEM', 'IEM_SPV_NO_QUEUEMSG_SELECTED', 'Select at least one message.'),
  ('IEM', 'IEM_SPV_NO_AGENT_SELECTED', 'Select an agent.'),
  ('IEM', 'IEM_SPV_NO_GROUP_SELECTED', 'Select a group.'),
  ('IEM', 'IEM_SPV_DELETE_FAIL', 'The messages could not be deleted.'),
  ('IEM', 'IEM_SPV_ASSIGNGRP_FAIL', 'The messages could not be assigned to the group.'),
  ('IEM', 'IEM_SPV_DELETE_CONFIRM1', 'messages of the account'),
  ('IEM', 'IEM_SPV_DELETE_CONFIRM2', 'were deleted.'),
  ('IEM', 'IEM_SPV_ASSIGN_CONFIRM1', 'messages were assigned to'),
  ('IEM', 'IEM_SPV_ASSIGNGRP_CONFIRM1', 'messages were assigned to the group'),
  ('IEM', 'IEM_SPV_ASSIGN_CONFIRM2', '.'),
  ('IEM', 'IEM_SPV_IBDELETE_CONFIRM1', 'The messages of the account &ACCOUNT were deleted.'),
  ('IEM', 'IEM_SPV_IBDELETE_CONFIRM2', 'The messages of &AGENT in the account &ACCOUNT were deleted.'),
  ('IEM', 'IEM_SPV_TRANSFER_CONFIRM1', 'The messages were transferred to &AGENT.'),
  ('IEM', 'IEM_SPV_TRANSFER_CONFIRM2', 'The messages of &FROMAGENT were transferred to &TOAGENT.');

-- Sample rows: two accounts (Webshop, Invoicing) with their classifications and groups, a supervisor (SUPERVISOR)
-- and two agents (ANNA, BEN), customers, mail waiting in the queues and mail in Anna's inbox.
INSERT INTO IEM_MSTEMAIL_ACCOUNTS (EMAIL_ACCOUNT_ID, ACCOUNT_NAME, EMAIL_ADDRESS, REPLY_TO_ADDRESS, FROM_NAME, USER_NAME,
  PASSWORD, IN_HOST, IN_PORT, OUT_HOST, OUT_PORT, ACTIVE_FLAG, DELETED_FLAG) VALUES
  (1201, 'Webshop', 'webshop@localhost', 'webshop@localhost', 'Webshop', 'webshop', 'secret', '127.0.0.1', 3143, '127.0.0.1', 3025, 'Y', 'N'),
  (1202, 'Invoicing', 'invoicing@localhost', 'invoicing@localhost', 'Invoicing', 'invoicing', 'secret', '127.0.0.1', 3143, '127.0.0.1', 3025,
   'Y', 'N');
INSERT INTO IEM_ROUTE_CLASSIFICATIONS (ROUTE_CLASSIFICATION_ID, NAME, BOOLEAN_TYPE_CODE) VALUES
  (1201, 'Orders', 'AND'), (1202, 'Complaints', 'AND'), (1203, 'Invoices', 'AND');
INSERT INTO IEM_ACCOUNT_ROUTE_CLASS (ACCOUNT_ROUTE_CLASS_ID, EMAIL_ACCOUNT_ID, ROUTE_CLASSIFICATION_ID, PRIORITY) VALUES
  (1201, 1201, 1201, 1), (1202, 1201, 1202, 2), (1203, 1202, 1203, 1);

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
  (1201, 1201, 101201), (1202, 1202, 101201), (1203, 1201, 101202), (1204, 1202, 101202), (1205, 1201, 101203);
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
  (1201, 1201, 0, 0, 1201, 1201, 'buyer@acme.example', 'Acme Buyer', 'Order 42',
   DATEADD('MINUTE', -200, CURRENT_TIMESTAMP)),
  (1202, 1201, 0, 1201, 1202, 1202, 'nora@north.example', 'Nora North', 'Broken parcel',
   DATEADD('MINUTE', -90, CURRENT_TIMESTAMP)),
  (1203, 1202, 0, 0, 1203, 1202, 'nora@north.example', 'Nora North', 'Invoice query',
   DATEADD('MINUTE', -30, CURRENT_TIMESTAMP)),
  (1204, 1201, 101202, 0, 1201, 1201, 'buyer@acme.example', 'Acme Buyer', 'Order 43',
   DATEADD('MINUTE', -1500, CURRENT_TIMESTAMP)),
  (1205, 1202, 101202, 0, 1203, 1202, 'nora@north.example', 'Nora North', 'Refund',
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
CREATE TABLE IF NOT EXISTS IEM_RT_INTERACTIONS (RT_INTERACTION_ID NUMBER(38) PRIMARY KEY);
ALTER TABLE IEM_RT_INTERACTIONS ADD COLUMN IF NOT EXISTS RESOURCE_ID NUMBER(38);
ALTER TABLE IEM_RT_INTERACTIONS ADD COLUMN IF NOT EXISTS CUSTOMER_ID NUMBER(38);
ALTER TABLE IEM_RT_INTERACTIONS ADD COLUMN IF NOT EXISTS STATUS VARCHAR2(1);
ALTER TABLE IEM_RT_INTERACTIONS ADD COLUMN IF NOT EXISTS TYPE VARCHAR2(1);
ALTER TABLE IEM_RT_INTERACTIONS ADD COLUMN IF NOT EXISTS EXPIRE VARCHAR2(1) DEFAULT 'N';
ALTER TABLE IEM_RT_MEDIA_ITEMS ADD COLUMN IF NOT EXISTS RT_INTERACTION_ID NUMBER(38);
ALTER TABLE IEM_RT_MEDIA_ITEMS ADD COLUMN IF NOT EXISTS EMAIL_TYPE VARCHAR2(1);
ALTER TABLE IEM_RT_MEDIA_ITEMS ADD COLUMN IF NOT EXISTS STATUS VARCHAR2(1);
ALTER TABLE IEM_RT_MEDIA_ITEMS ADD COLUMN IF NOT EXISTS FOLDER_NAME VARCHAR2(255);
ALTER TABLE IEM_RT_MEDIA_ITEMS ADD COLUMN IF NOT EXISTS ACCOUNT_TYPE VARCHAR2(1);
ALTER TABLE IEM_RT_MEDIA_ITEMS ADD COLUMN IF NOT EXISTS VERSION NUMBER(38) DEFAULT 0;
ALTER TABLE IEM_RT_MEDIA_ITEMS ADD COLUMN IF NOT EXISTS EMAIL_ACCOUNT_ID NUMBER(38);
ALTER TABLE IEM_RT_MEDIA_ITEMS ADD COLUMN IF NOT EXISTS SUBJECT VARCHAR2(2000);
INSERT INTO IEM_RT_INTERACTIONS (RT_INTERACTION_ID, RESOURCE_ID, CUSTOMER_ID, STATUS, TYPE, EXPIRE) VALUES
  (901, 101202, 1201, 'N', 'I', 'N'), (902, 101202, 1202, 'N', 'I', 'N');
INSERT INTO IEM_RT_MEDIA_ITEMS (RT_MEDIA_ITEM_ID, RT_INTERACTION_ID, RESOURCE_ID, MESSAGE_ID, EMAIL_TYPE, STATUS, VERSION,
  FOLDER_NAME, EMAIL_ACCOUNT_ID, ACCOUNT_TYPE, SUBJECT, EXPIRE) VALUES
  (901, 901, 101202, 1204, 'I', 'M', 0, 'Inbox', 1201, 'M', 'Order 43', 'N'),
  (902, 902, 101202, 1205, 'I', 'M', 0, 'Inbox', 1202, 'M', 'Refund', 'N');
