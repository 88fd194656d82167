-- The local database shipped as res/raw/wcy1_0. DBManager copies it to Config.CACHE_PATH/other/wcy1_0
-- on first use and opens it there with SQLite.
-- Rebuild (from the project root):
--   sqlite3 src/main/res/raw/wcy1_0 < src/main/sql/wcy1_0.sql
-- Region rows use the national administrative division codes:
--   citylist.fatherID = provincelist.provinceID, arealist.fatherID = citylist.cityID.

PRAGMA encoding = 'UTF-8';

DROP TABLE IF EXISTS provincelist;
DROP TABLE IF EXISTS citylist;
DROP TABLE IF EXISTS arealist;
DROP TABLE IF EXISTS t_animal_type;
DROP TABLE IF EXISTS t_animal_varieties;
DROP TABLE IF EXISTS t_doctor_app;
DROP TABLE IF EXISTS t_petower_app;
DROP TABLE IF EXISTS t_group;
DROP TABLE IF EXISTS t_t_aite_app;
DROP TABLE IF EXISTS cost_on;

-- Provinces: DBManager.selectProvincelist (id, provinceID, province), used by the region wheels
-- (zxing/view/CitiesDialog via CommodityExchangeActivity).
CREATE TABLE provincelist (
    id INTEGER PRIMARY KEY,
    provinceID TEXT NOT NULL,
    province TEXT NOT NULL
);
INSERT INTO provincelist (id, provinceID, province) VALUES (1, '110000', '北京市');
INSERT INTO provincelist (id, provinceID, province) VALUES (2, '310000', '上海市');
INSERT INTO provincelist (id, provinceID, province) VALUES (3, '320000', '江苏省');
INSERT INTO provincelist (id, provinceID, province) VALUES (4, '330000', '浙江省');
INSERT INTO provincelist (id, provinceID, province) VALUES (5, '440000', '广东省');

-- Cities: DBManager.selectCitylist (id, cityID, city, fatherID) for the region wheels;
-- TrainingCenter/SearchCourseActivity.getcityname reads cityID, city, fatherID by cityID.
CREATE TABLE citylist (
    id INTEGER PRIMARY KEY,
    cityID TEXT NOT NULL,
    city TEXT NOT NULL,
    fatherID TEXT NOT NULL
);
INSERT INTO citylist (id, cityID, city, fatherID) VALUES (1, '110100', '北京市', '110000');
INSERT INTO citylist (id, cityID, city, fatherID) VALUES (2, '310100', '上海市', '310000');
INSERT INTO citylist (id, cityID, city, fatherID) VALUES (3, '320100', '南京市', '320000');
INSERT INTO citylist (id, cityID, city, fatherID) VALUES (4, '320500', '苏州市', '320000');
INSERT INTO citylist (id, cityID, city, fatherID) VALUES (5, '330100', '杭州市', '330000');
INSERT INTO citylist (id, cityID, city, fatherID) VALUES (6, '440100', '广州市', '440000');
INSERT INTO citylist (id, cityID, city, fatherID) VALUES (7, '440300', '深圳市', '440000');

-- Districts: DBManager.selectArealist (id, areaID, area, fatherID) for the region wheels.
CREATE TABLE arealist (
    id INTEGER PRIMARY KEY,
    areaID TEXT NOT NULL,
    area TEXT NOT NULL,
    fatherID TEXT NOT NULL
);
INSERT INTO arealist (id, areaID, area, fatherID) VALUES (1, '110101', '东城区', '110100');
INSERT INTO arealist (id, areaID, area, fatherID) VALUES (2, '110102', '西城区', '110100');
INSERT INTO arealist (id, areaID, area, fatherID) VALUES (3, '110105', '朝阳区', '110100');
INSERT INTO arealist (id, areaID, area, fatherID) VALUES (4, '110108', '海淀区', '110100');
INSERT INTO arealist (id, areaID, area, fatherID) VALUES (5, '310101', '黄浦区', '310100');
INSERT INTO arealist (id, areaID, area, fatherID) VALUES (6, '310104', '徐汇区', '310100');
INSERT INTO arealist (id, areaID, area, fatherID) VALUES (7, '310105', '长宁区', '310100');
INSERT INTO arealist (id, areaID, area, fatherID) VALUES (8, '310115', '浦东新区', '310100');
INSERT INTO arealist (id, areaID, area, fatherID) VALUES (9, '320102', '玄武区', '320100');
INSERT INTO arealist (id, areaID, area, fatherID) VALUES (10, '320104', '秦淮区', '320100');
INSERT INTO arealist (id, areaID, area, fatherID) VALUES (11, '320106', '鼓楼区', '320100');
INSERT INTO arealist (id, areaID, area, fatherID) VALUES (12, '320505', '虎丘区', '320500');
INSERT INTO arealist (id, areaID, area, fatherID) VALUES (13, '320506', '吴中区', '320500');
INSERT INTO arealist (id, areaID, area, fatherID) VALUES (14, '320508', '姑苏区', '320500');
INSERT INTO arealist (id, areaID, area, fatherID) VALUES (15, '330102', '上城区', '330100');
INSERT INTO arealist (id, areaID, area, fatherID) VALUES (16, '330106', '西湖区', '330100');
INSERT INTO arealist (id, areaID, area, fatherID) VALUES (17, '330108', '滨江区', '330100');
INSERT INTO arealist (id, areaID, area, fatherID) VALUES (18, '440103', '荔湾区', '440100');
INSERT INTO arealist (id, areaID, area, fatherID) VALUES (19, '440104', '越秀区', '440100');
INSERT INTO arealist (id, areaID, area, fatherID) VALUES (20, '440105', '海珠区', '440100');
INSERT INTO arealist (id, areaID, area, fatherID) VALUES (21, '440106', '天河区', '440100');
INSERT INTO arealist (id, areaID, area, fatherID) VALUES (22, '440303', '罗湖区', '440300');
INSERT INTO arealist (id, areaID, area, fatherID) VALUES (23, '440304', '福田区', '440300');
INSERT INTO arealist (id, areaID, area, fatherID) VALUES (24, '440305', '南山区', '440300');

-- Pet kinds: fragment/AnimalBreedFragment type 0 lists the kinds other than ID 1 and 2
-- (DBManager.selectLiterature reads ID, Name). ID 1 is dogs and ID 2 is cats: they are the
-- Animaltype values of t_animal_varieties, and AddJiShengChongHeaderView picks the dog ("1") or
-- cat ("2") vaccine and parasite lists by them.
CREATE TABLE t_animal_type (
    ID INTEGER PRIMARY KEY,
    Name TEXT NOT NULL
);
INSERT INTO t_animal_type (ID, Name) VALUES (1, '狗');
INSERT INTO t_animal_type (ID, Name) VALUES (2, '猫');
INSERT INTO t_animal_type (ID, Name) VALUES (3, '兔子');
INSERT INTO t_animal_type (ID, Name) VALUES (4, '仓鼠');
INSERT INTO t_animal_type (ID, Name) VALUES (5, '鹦鹉');
INSERT INTO t_animal_type (ID, Name) VALUES (6, '乌龟');

-- Breeds: fragment/AnimalBreedFragment types 1 and 2 list WHERE Animaltype = '1' / '2' (ID, Name;
-- the fragment sorts them by the pinyin of Name itself); costomView/HeaderView/
-- AddJiShengChongHeaderView reads Animaltype WHERE Name = the pet's breed.
CREATE TABLE t_animal_varieties (
    ID INTEGER PRIMARY KEY,
    Name TEXT NOT NULL,
    Animaltype INTEGER NOT NULL
);
INSERT INTO t_animal_varieties (ID, Name, Animaltype) VALUES (1, '金毛寻回犬', 1);
INSERT INTO t_animal_varieties (ID, Name, Animaltype) VALUES (2, '拉布拉多犬', 1);
INSERT INTO t_animal_varieties (ID, Name, Animaltype) VALUES (3, '泰迪犬', 1);
INSERT INTO t_animal_varieties (ID, Name, Animaltype) VALUES (4, '哈士奇', 1);
INSERT INTO t_animal_varieties (ID, Name, Animaltype) VALUES (5, '柯基犬', 1);
INSERT INTO t_animal_varieties (ID, Name, Animaltype) VALUES (6, '萨摩耶犬', 1);
INSERT INTO t_animal_varieties (ID, Name, Animaltype) VALUES (7, '边境牧羊犬', 1);
INSERT INTO t_animal_varieties (ID, Name, Animaltype) VALUES (8, '中华田园犬', 1);
INSERT INTO t_animal_varieties (ID, Name, Animaltype) VALUES (9, '英国短毛猫', 2);
INSERT INTO t_animal_varieties (ID, Name, Animaltype) VALUES (10, '美国短毛猫', 2);
INSERT INTO t_animal_varieties (ID, Name, Animaltype) VALUES (11, '布偶猫', 2);
INSERT INTO t_animal_varieties (ID, Name, Animaltype) VALUES (12, '暹罗猫', 2);
INSERT INTO t_animal_varieties (ID, Name, Animaltype) VALUES (13, '波斯猫', 2);
INSERT INTO t_animal_varieties (ID, Name, Animaltype) VALUES (14, '中华田园猫', 2);

-- Doctor cache: net/api/DataRequestSynchronization getDoctorInfoFromService deletes and inserts a
-- doctor by No, getDoctorInfoFromDB selects WHERE No (columns Config.t_doctor_app; No and
-- headPortrait are stored encrypted). Empty until the app fills it.
CREATE TABLE t_doctor_app (
    No TEXT,
    name TEXT,
    registeredIidentity TEXT,
    headPortrait TEXT,
    hospitalNo TEXT,
    statue TEXT,
    invitatioCode TEXT,
    department TEXT,
    remarks1 TEXT,
    remarks2 TEXT,
    remarks3 TEXT
);

-- Pet owner cache: DataRequestSynchronization getPetOwerInfoFromService deletes and inserts an
-- owner by c_invitation_code, getPetOwerInfoFromDB selects WHERE c_invitation_code
-- (columns Config.t_petower_app). Empty until the app fills it.
CREATE TABLE t_petower_app (
    c_id TEXT,
    c_name TEXT,
    c_gender TEXT,
    c_headportrait TEXT,
    c_provincialcity TEXT,
    c_addr TEXT,
    c_longitude TEXT,
    c_latitude TEXT,
    c_email TEXT,
    c_realname TEXT,
    c_statu TEXT,
    c_userlevel TEXT,
    c_registrationTime TEXT,
    c_imid TEXT,
    c_impsd TEXT,
    c_invitation_code TEXT,
    c_invitation_user TEXT,
    c_b_company TEXT,
    c_remarks1 TEXT,
    c_remarks2 TEXT,
    c_remarks_dec1 TEXT,
    c_remarks_dec2 TEXT
);

-- Group cache: DataRequestSynchronization getgrupinfo selects, deletes and inserts WHERE groupId
-- (columns Config.groupTableKeys). Empty.
CREATE TABLE t_group (
    groupId TEXT,
    groupName TEXT,
    description TEXT,
    owner TEXT
);

-- @-mentions of a conversation: message/ChatActivity and message/IChatActivity delete its rows
-- WHERE groupId when they pause. Empty.
CREATE TABLE t_t_aite_app (
    groupId TEXT
);

-- db/MyDBHelper.onCreate creates this table (same statement).
CREATE TABLE cost_on (id integer primary key autoincrement, name varchar, time varchar);

VACUUM;
