-- A small TWS project: the user's data for the example (README). Dates are timestamps; job numbers are text.
insert into TWS_Applications values (1, 'PAYROLL', 'Monthly pay', 'USR1', 'CAL1', '2024-01-01 00:00:00', '2024-12-31 00:00:00', 'A', 'A');
insert into TWS_Applications values (2, 'BILLING', 'Invoices', 'USR2', 'CAL2', '2024-03-01 00:00:00', '2024-06-30 00:00:00', 'A', 'A');
insert into TWS_Applications values (3, 'REPORTS', 'Reports', 'USR3', 'CAL3', '2024-01-01 00:00:00', '2024-12-31 00:00:00', 'A', 'A');
insert into TWS_Jobs values (1, '010', 'PAYJOB1', 'CPU1', 'Load payroll');
insert into TWS_Jobs values (1, '020', 'PAYJOB2', 'CPU1', 'Compute payroll');
insert into TWS_Jobs values (1, '030', 'PAYJOB3', 'CPU2', 'Print payroll');
insert into TWS_Jobs values (2, '010', 'BILJOB1', 'CPU3', 'Bill');
insert into TWS_Jobs values (2, '020', 'BILJOB2', 'CPU3', 'Send bills');
insert into TWS_Jobs values (3, '010', 'REPJOB1', 'CPU4', 'Report');
insert into JCLJob values (7, 'PAYJOB1', 'PAYJOB1', 1);
-- TWS_Dependencies: a job (application id, number) runs after the job of that number in the named application
insert into TWS_Dependencies values (1, '020', 'PAYROLL', '010', 'after load');
insert into TWS_Dependencies values (1, '030', 'PAYROLL', '020', 'after compute');
insert into TWS_Dependencies values (2, '010', 'PAYROLL', '030', 'bill after pay');
insert into TWS_Dependencies values (2, '020', 'BILLING', '010', 'send after bill');
insert into TWS_Dependencies values (3, '010', 'BILLING', '020', 'report the bills');
