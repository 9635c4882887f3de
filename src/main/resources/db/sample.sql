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

-- The agent desk around a reply (cust): the sample account offers the templates of category 501
-- and suggests the documents of category 502.
UPDATE IEM_MSTEMAIL_ACCOUNTS SET TEMPLATE_CATEGORY = 501 WHERE EMAIL_ACCOUNT_ID = 1001;
INSERT INTO IEM_ACCOUNT_CATEGORIES (EMAIL_ACCOUNT_ID, CATEGORY_ID) VALUES (1001, 502);
