-- Sample data for a run on this machine (see sample.dbc): one mail account on a GreenMail server
-- at 127.0.0.1 (IMAP 3143, SMTP 3025, user support, password secret), and the service manager's
-- row for service process 1 with the service's parameters.
INSERT INTO IEM_MSTEMAIL_ACCOUNTS (EMAIL_ACCOUNT_ID, ACCOUNT_NAME, EMAIL_ADDRESS, REPLY_TO_ADDRESS, FROM_NAME,
  USER_NAME, PASSWORD, IN_HOST, IN_PORT, OUT_HOST, OUT_PORT, ACTIVE_FLAG)
  VALUES (1001, 'Support', 'support@localhost', 'support@localhost', 'Support', 'support', 'secret',
  '127.0.0.1', 3143, '127.0.0.1', 3025, 'Y');
INSERT INTO FND_CONCURRENT_PROCESSES (CONCURRENT_PROCESS_ID, SERVICE_PARAMETERS, PROCESS_STATUS_CODE)
  VALUES (1, 'MODE=NORMAL:POSTPROC_THREADS=2:PREPROC_SLEEP_DURATION=10:POSTPROC_SLEEP_DURATION=10:BATCH_SIZE=10:POOL_SIZE=5', 'Running');
