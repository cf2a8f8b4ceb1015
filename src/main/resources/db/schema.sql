-- The workflow tables, for H2 in its MSSQLServer mode. The INIT of a connection URL runs this
-- script for each new connection, so every statement leaves what exists alone.

-- DefaultSqlServerDbEngine.generateId: select next value for owb1786 from owb1787
create sequence if not exists owb1786 start with 1;
create table if not exists owb1787 (id int);
insert into owb1787 select 1 where not exists (select * from owb1787);

create table if not exists WF_REPOSITORY (
    id varchar(50) primary key, name varchar(200), majorVersion int, minorVersion int,
    description varchar(1000), data varchar(max),
    creater varchar(50), createTime datetime, updater varchar(50), updateTime datetime);

create table if not exists WF_INSTANCE (
    id varchar(50) primary key, name varchar(200), description varchar(1000), status int,
    majorVersion int, minorVersion int, stateId varchar(50), resultCode varchar(50), note varchar(1000),
    boType varchar(50), boId varchar(50), parentFlowId varchar(50), parentActivityId varchar(50),
    wfCreaterId varchar(50), wfCreaterName varchar(200), wfCancelerId varchar(50), wfCancelerName varchar(200),
    wfManagerType varchar(50), wfManagerId varchar(50), wfManagerName varchar(200),
    startTime datetime, finishTime datetime, dueTime datetime, autoCheckTime datetime,
    creater varchar(50), createTime datetime, updater varchar(50), updateTime datetime);

create table if not exists WF_ACTIVITY (
    id varchar(50) primary key, wfInstanceId varchar(50), definitionId varchar(50), name varchar(200),
    type varchar(50), status int, history varchar(1), state varchar(50),
    actorType varchar(50), actorId varchar(50), actorName varchar(200),
    callerType varchar(50), callerId varchar(50), callerName varchar(200),
    assignerType varchar(50), assignerId varchar(50), assignerName varchar(200),
    cancelerType varchar(50), cancelerId varchar(50), cancelerName varchar(200),
    ownerType varchar(50), ownerId varchar(50), ownerName varchar(200),
    actionId varchar(50), actionName varchar(200), flowId varchar(50), flowName varchar(200),
    startTime datetime, dueTime datetime, finishTime datetime, autoCheckTime datetime, checkoutExpireTime datetime,
    locked varchar(1), lockerId varchar(50), lockerName varchar(200), lockTime datetime, lockExpireTime datetime,
    lockReason varchar(200),
    creater varchar(50), createTime datetime, updater varchar(50), updateTime datetime);

create table if not exists WF_ACTIVITY_PREV (id varchar(50) primary key, act_id varchar(50), prev_act_id varchar(50));

create table if not exists WF_VARS (
    id varchar(50) primary key, wfInstanceId varchar(50), varScope varchar(50), varName varchar(200),
    varValue varchar(max));

create table if not exists V_WF_NOTE (
    id varchar(50) primary key, wfActivityId varchar(50), noteText varchar(max), authorId varchar(50),
    authorName varchar(200), publishTime datetime);

create table if not exists V_WF_ERROR (
    id varchar(50) primary key, wfInstanceId varchar(50), wfActivityId varchar(50), errorLevel int,
    errorCode varchar(200), errorDescription varchar(max));

create table if not exists WF_WORK_LIST (
    ID varchar(50) primary key, USER_ID varchar(50), WORK_VIEWED varchar(1) default 'n', WORK_STATUS varchar(50),
    WORK_TYPE varchar(50), WF_INSTANCE_ID varchar(50), WF_STEP_INSTANCE_ID varchar(50), WORK_DESC varchar(1000),
    WORK_LINK varchar(1000), WORK_PRIORITY int, WORK_KEY varchar(200));
