-- Reference rows of the spv part (the supervisor's console), loaded after sss.sql, which makes the
-- tables it shares with the setup pages; see schema.sql.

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
