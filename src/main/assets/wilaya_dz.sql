PRAGMA user_version=1;
CREATE TABLE wilayaTab(id_w integer primary key,name_fr text,name_ar text,phoneCode text);
INSERT INTO wilayaTab VALUES
(1,'Adrar','أدرار','049'),(2,'Chlef','الشلف','027'),(3,'Laghouat','الأغواط','029'),(4,'Oum El Bouaghi','أم البواقي','032'),
(5,'Batna','باتنة','033'),(6,'Béjaïa','بجاية','034'),(7,'Biskra','بسكرة','033'),(8,'Béchar','بشار','049'),
(9,'Blida','البليدة','025'),(10,'Bouira','البويرة','026'),(11,'Tamanrasset','تمنراست','029'),(12,'Tébessa','تبسة','037'),
(13,'Tlemcen','تلمسان','043'),(14,'Tiaret','تيارت','046'),(15,'Tizi Ouzou','تيزي وزو','026'),(16,'Alger','الجزائر','021'),
(17,'Djelfa','الجلفة','027'),(18,'Jijel','جيجل','034'),(19,'Sétif','سطيف','036'),(20,'Saïda','سعيدة','048'),
(21,'Skikda','سكيكدة','038'),(22,'Sidi Bel Abbès','سيدي بلعباس','048'),(23,'Annaba','عنابة','038'),(24,'Guelma','قالمة','037'),
(25,'Constantine','قسنطينة','031'),(26,'Médéa','المدية','025'),(27,'Mostaganem','مستغانم','045'),(28,'M''Sila','المسيلة','035'),
(29,'Mascara','معسكر','045'),(30,'Ouargla','ورقلة','029'),(31,'Oran','وهران','041'),(32,'El Bayadh','البيض','049'),
(33,'Illizi','إليزي','029'),(34,'Bordj Bou Arréridj','برج بوعريريج','035'),(35,'Boumerdès','بومرداس','024'),(36,'El Tarf','الطارف','038'),
(37,'Tindouf','تندوف','049'),(38,'Tissemsilt','تيسمسيلت','046'),(39,'El Oued','الوادي','032'),(40,'Khenchela','خنشلة','032'),
(41,'Souk Ahras','سوق أهراس','037'),(42,'Tipaza','تيبازة','024'),(43,'Mila','ميلة','031'),(44,'Aïn Defla','عين الدفلى','027'),
(45,'Naâma','النعامة','049'),(46,'Aïn Témouchent','عين تموشنت','043'),(47,'Ghardaïa','غرداية','029'),(48,'Relizane','غليزان','046'),
(49,'Timimoun','تيميمون','049'),(50,'Bordj Badji Mokhtar','برج باجي مختار','049'),(51,'Ouled Djellal','أولاد جلال','033'),(52,'Béni Abbès','بني عباس','049'),
(53,'In Salah','عين صالح','029'),(54,'In Guezzam','عين قزام','029'),(55,'Touggourt','تقرت','029'),(56,'Djanet','جانت','029'),
(57,'El M''Ghair','المغير','032'),(58,'El Meniaa','المنيعة','029');
CREATE TABLE dairaTab(id_w integer,id_d integer,name_fr text,name_ar text);
INSERT INTO dairaTab VALUES
(9,1,'Blida','البليدة'),(9,2,'Boufarik','بوفاريك'),(9,3,'Larbaâ','الأربعاء'),(9,4,'Mouzaïa','موزاية'),(9,5,'Ouled Yaïch','أولاد يعيش'),(9,6,'El Affroun','العفرون'),
(15,1,'Tizi Ouzou','تيزي وزو'),(15,2,'Azazga','عزازقة'),(15,3,'Draâ Ben Khedda','ذراع بن خدة'),(15,4,'Larbaâ Nath Irathen','الأربعاء ناث إيراثن'),(15,5,'Draâ El Mizan','ذراع الميزان'),(15,6,'Tigzirt','تيقزيرت'),
(16,1,'Sidi M''Hamed','سيدي امحمد'),(16,2,'Bab El Oued','باب الوادي'),(16,3,'Hussein Dey','حسين داي'),(16,4,'El Harrach','الحراش'),(16,5,'Bir Mourad Raïs','بئر مراد رايس'),(16,6,'Chéraga','الشراقة'),(16,7,'Dar El Beïda','الدار البيضاء'),
(25,1,'Constantine','قسنطينة'),(25,2,'El Khroub','الخروب'),(25,3,'Aïn Abid','عين عبيد'),(25,4,'Zighoud Youcef','زيغود يوسف'),(25,5,'Hamma Bouziane','حامة بوزيان'),(25,6,'Ibn Ziad','ابن زياد'),
(31,1,'Oran','وهران'),(31,2,'Aïn El Turck','عين الترك'),(31,3,'Arzew','أرزيو'),(31,4,'Es Sénia','السانية'),(31,5,'Bir El Djir','بئر الجير'),(31,6,'Gdyel','قديل');
CREATE TABLE commineTab(id_w integer,id_d integer,id_c integer,name_fr text,name_ar text);
INSERT INTO commineTab VALUES
(9,1,1,'Blida','البليدة'),(9,1,2,'Bouarfa','بوعرفة'),
(9,2,1,'Boufarik','بوفاريك'),(9,2,2,'Soumaâ','الصومعة'),(9,2,3,'Guerrouaou','قرواو'),
(9,3,1,'Larbaâ','الأربعاء'),(9,3,2,'Souhane','صوحان'),
(9,4,1,'Mouzaïa','موزاية'),(9,4,2,'Chiffa','الشفة'),(9,4,3,'Aïn Romana','عين الرمانة'),
(9,5,1,'Ouled Yaïch','أولاد يعيش'),(9,5,2,'Chréa','الشريعة'),(9,5,3,'Beni Mered','بني مراد'),
(9,6,1,'El Affroun','العفرون'),(9,6,2,'Oued Djer','وادي جر'),
(15,1,1,'Tizi Ouzou','تيزي وزو'),
(15,2,1,'Azazga','عزازقة'),(15,2,2,'Fréha','فريحة'),(15,2,3,'Yakouren','إعكورن'),(15,2,4,'Zekri','زكري'),(15,2,5,'Ifigha','إفيغة'),
(15,3,1,'Draâ Ben Khedda','ذراع بن خدة'),(15,3,2,'Tirmitine','تيرمتين'),(15,3,3,'Sidi Namane','سيدي نعمان'),(15,3,4,'Tadmaït','تادمايت'),
(15,4,1,'Larbaâ Nath Irathen','الأربعاء ناث إيراثن'),(15,4,2,'Irdjen','إرجن'),(15,4,3,'Aït Aggouacha','آيت آقواشة'),
(15,5,1,'Draâ El Mizan','ذراع الميزان'),(15,5,2,'Frikat','فريقات'),(15,5,3,'Aïn Zaouia','عين الزاوية'),(15,5,4,'Aït Yahia Moussa','آيت يحيى موسى'),
(15,6,1,'Tigzirt','تيقزيرت'),(15,6,2,'Iflissen','إفليسن'),(15,6,3,'Mizrana','ميزرانة'),
(16,1,1,'Alger Centre','الجزائر الوسطى'),(16,1,2,'Sidi M''Hamed','سيدي امحمد'),(16,1,3,'El Madania','المدنية'),(16,1,4,'El Mouradia','المرادية'),
(16,2,1,'Bab El Oued','باب الوادي'),(16,2,2,'Casbah','القصبة'),(16,2,3,'Oued Koriche','وادي قريش'),(16,2,4,'Bologhine','بولوغين'),(16,2,5,'Raïs Hamidou','الرايس حميدو'),
(16,3,1,'Hussein Dey','حسين داي'),(16,3,2,'Kouba','القبة'),(16,3,3,'El Magharia','المقرية'),(16,3,4,'Mohamed Belouizdad','محمد بلوزداد'),
(16,4,1,'El Harrach','الحراش'),(16,4,2,'Bachdjerrah','باش جراح'),(16,4,3,'Bourouba','بوروبة'),(16,4,4,'Oued Smar','وادي السمار'),
(16,5,1,'Bir Mourad Raïs','بئر مراد رايس'),(16,5,2,'El Biar','الأبيار'),(16,5,3,'Birkhadem','بئر خادم'),(16,5,4,'Hydra','حيدرة'),(16,5,5,'Saoula','السحاولة'),
(16,6,1,'Chéraga','الشراقة'),(16,6,2,'Dely Ibrahim','دالي ابراهيم'),(16,6,3,'Ouled Fayet','أولاد فايت'),(16,6,4,'El Hammamet','الحمامات'),(16,6,5,'Aïn Benian','عين البنيان'),
(16,7,1,'Dar El Beïda','الدار البيضاء'),(16,7,2,'Bab Ezzouar','باب الزوار'),(16,7,3,'Bordj El Kiffan','برج الكيفان'),(16,7,4,'Mohammadia','المحمدية'),(16,7,5,'Aïn Taya','عين طاية'),
(25,1,1,'Constantine','قسنطينة'),
(25,2,1,'El Khroub','الخروب'),(25,2,2,'Aïn Smara','عين السمارة'),(25,2,3,'Ouled Rahmoune','أولاد رحمون'),
(25,3,1,'Aïn Abid','عين عبيد'),(25,3,2,'Ben Badis','ابن باديس'),
(25,4,1,'Zighoud Youcef','زيغود يوسف'),(25,4,2,'Beni H''Midene','بني حميدان'),
(25,5,1,'Hamma Bouziane','حامة بوزيان'),(25,5,2,'Didouche Mourad','ديدوش مراد'),
(25,6,1,'Ibn Ziad','ابن زياد'),(25,6,2,'Messaoud Boudjeriou','مسعود بوجريو'),
(31,1,1,'Oran','وهران'),
(31,2,1,'Aïn El Turck','عين الترك'),(31,2,2,'Bousfer','بوسفر'),(31,2,3,'El Ançor','العنصر'),(31,2,4,'Mers El Kébir','المرسى الكبير'),
(31,3,1,'Arzew','أرزيو'),(31,3,2,'Sidi Benyebka','سيدي بن يبقى'),
(31,4,1,'Es Sénia','السانية'),(31,4,2,'El Kerma','الكرمة'),(31,4,3,'Sidi Chami','سيدي الشحمي'),
(31,5,1,'Bir El Djir','بئر الجير'),(31,5,2,'Hassi Bounif','حاسي بونيف'),(31,5,3,'Hassi Ben Okba','حاسي بن عقبة'),
(31,6,1,'Gdyel','قديل'),(31,6,2,'Ben Freha','بن فريحة'),(31,6,3,'Hassi Mefsoukh','حاسي مفسوخ');
CREATE TABLE specialtyTab(id integer primary key,name_fr text,name_ar text);
INSERT INTO specialtyTab VALUES
(0,'Médecine générale','الطب العام'),(1,'Cardiologie','أمراض القلب'),(2,'Dermatologie','الأمراض الجلدية'),(3,'Pédiatrie','طب الأطفال'),
(4,'Gynécologie obstétrique','أمراض النساء والتوليد'),(5,'Ophtalmologie','طب العيون'),(6,'ORL','أمراض الأنف والأذن والحنجرة'),(7,'Neurologie','طب الأعصاب'),
(8,'Psychiatrie','الطب النفسي'),(9,'Pneumologie','أمراض الرئة'),(10,'Gastro-entérologie','أمراض الجهاز الهضمي'),(11,'Néphrologie','أمراض الكلى'),
(12,'Urologie','جراحة المسالك البولية'),(13,'Endocrinologie diabétologie','أمراض الغدد والسكري'),(14,'Rhumatologie','أمراض المفاصل'),(15,'Orthopédie traumatologie','جراحة العظام'),
(16,'Chirurgie générale','الجراحة العامة'),(17,'Neurochirurgie','جراحة الأعصاب'),(18,'Chirurgie dentaire','طب الأسنان'),(19,'Radiologie','الأشعة'),
(20,'Anesthésie réanimation','التخدير والإنعاش'),(21,'Oncologie','طب الأورام'),(22,'Hématologie','أمراض الدم'),(23,'Médecine interne','الطب الداخلي'),
(24,'Infectiologie','الأمراض المعدية'),(25,'Allergologie','أمراض الحساسية'),(26,'Médecine du travail','طب العمل'),(27,'Médecine physique et réadaptation','الطب الفيزيائي وإعادة التأهيل'),
(28,'Chirurgie plastique','الجراحة التجميلية'),(29,'Chirurgie cardio-vasculaire','جراحة القلب والشرايين'),(30,'Orthodontie','تقويم الأسنان'),(31,'Nutrition','التغذية'),
(32,'Kinésithérapie','العلاج الطبيعي');
CREATE TABLE optionTab(id_sp integer,id_op integer,name_fr text,name_ar text);
INSERT INTO optionTab VALUES
(1,1,'Échocardiographie','تخطيط صدى القلب'),(1,2,'Rythmologie','اضطرابات نظم القلب'),(1,3,'Cardiologie interventionnelle','قسطرة القلب'),
(2,1,'Dermatologie esthétique','الجلدية التجميلية'),(2,2,'Laser','الليزر'),
(3,1,'Néonatologie','طب حديثي الولادة'),(3,2,'Pneumo-pédiatrie','أمراض الرئة عند الأطفال'),
(4,1,'Échographie obstétricale','تصوير الحمل بالصدى'),(4,2,'Stérilité et PMA','العقم والمساعدة على الإنجاب'),
(5,1,'Chirurgie de la cataracte','جراحة الساد'),(5,2,'Chirurgie réfractive','الجراحة الانكسارية'),(5,3,'Rétine','أمراض الشبكية'),
(18,1,'Implantologie','زراعة الأسنان'),(18,2,'Parodontologie','أمراض اللثة'),(18,3,'Prothèse dentaire','تركيب الأسنان');
CREATE TABLE doctorTab(id integer primary key,nameDoctor text,familyDoctor text,spcilDoctor text,ville_doctor text);
INSERT INTO doctorTab VALUES(1,'Amine','Benali','1','1'),(2,'Nadia','Haddad','3','2');
