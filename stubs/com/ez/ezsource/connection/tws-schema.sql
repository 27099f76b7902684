-- Stand-in for the project's repository database server: the TWS tables that the plug-in reads.
create table TWS_Applications (AppID int primary key, ApplicationName varchar(16), Description varchar(255),
	UserName varchar(64), Calendar varchar(64), ValidFromDate timestamp, ValidToDate timestamp,
	ApplicationType char(1), ApplicationStatus char(1));
create table TWS_Jobs (JobAppID int, JobNumber varchar(5), JobName varchar(64), WorkstationName varchar(16),
	JobDescription varchar(255), primary key (JobAppID, JobNumber));
create table JCLJob (JobId int primary key, JobName varchar(64), MemberName varchar(64), BuildStatus int);
-- a job (JobAppID, JobNumber) runs after the job PredJobNumber of the application named PredApplicationName
create table TWS_Dependencies (JobAppID int, JobNumber varchar(5), PredApplicationName varchar(16),
	PredJobNumber varchar(5), Description varchar(255));
create alias EZViewer_TWS_Graph for 'com.ez.ezsource.connection.TWSGraphProcedure.graph';
