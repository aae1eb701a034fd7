"""Builds the sample data in src/main/assets: ld_dictionary.zip (ld_dictionary.db, metadata.xml),
User.db, help.zip, dbimages.zip and book/1..18.png. Run from the project root: python3 src/main/assets-src/make_assets.py"""
import io, os, sqlite3, struct, zipfile, zlib

A = 'src/main/assets'
os.makedirs(A, exist_ok=True)

def png(rgb, size=16):
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    raw = b''.join(b'\0' + bytes(rgb) * size for _ in range(size))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))

def new_db(path, ddl):
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.executescript('CREATE TABLE android_metadata (locale TEXT); INSERT INTO android_metadata VALUES (\'en_US\');' + ddl)
    return db

# name, category, subcategory, image, lite, definition (parts split by '|', '~' line breaks), SI unit, formula
TERMS = [
    ('Beam', 'Structural Engineering', 'Beams', 'beam.png', 1, 'A horizontal structural member that carries loads mainly by bending.~It transfers the loads to columns or walls.', '', ''),
    ('Cantilever', 'Structural Engineering', 'Beams', 'cantilever.png', 0, 'A beam fixed at one end and free at the other.', '', ''),
    ('Bending moment', 'Structural Engineering', 'Beams', 'bending_moment.png', 1, 'The turning effect of forces about a section of a member.|null|The sum of the moments of all forces on one side of a section.', 'newton metre', 'M = F x d'),
    ('Shear force', 'Structural Engineering', 'Beams', '', 0, 'The sum of the vertical forces on one side of a section of a beam.', 'newton', 'V = dM/dx'),
    ('Column', 'Structural Engineering', 'Columns', 'column.png', 1, 'A vertical member that carries compressive loads down to the foundation.', '', ''),
    ('Buckling', 'Structural Engineering', 'Columns', 'buckling.png', 0, 'Sudden sideways failure of a slender member under compression.', '', 'P = pi^2 EI / L^2'),
    ('Slenderness ratio', 'Structural Engineering', 'Columns', '', 1, 'The effective length of a column divided by its least radius of gyration.', '', 'L / r'),
    ('Void ratio', 'Geotechnical Engineering', 'Soil Mechanics', '', 1, 'The volume of voids in a soil divided by the volume of its solids.', '', 'e = Vv / Vs'),
    ('Permeability', 'Geotechnical Engineering', 'Soil Mechanics', 'permeability.png', 0, 'The ease with which water flows through a soil.', 'metre per second', 'v = k i'),
    ('Compaction', 'Geotechnical Engineering', 'Soil Mechanics', 'compaction.png', 1, 'Pressing soil together by mechanical means to reduce its air voids.~~It raises the density and strength of the soil.', '', ''),
    ('Pile foundation', 'Geotechnical Engineering', 'Foundations', 'pile.png', 1, 'A deep foundation of long members that carry loads down to firm strata.', '', ''),
    ('Raft foundation', 'Geotechnical Engineering', 'Foundations', 'raft.png', 0, 'A thick slab under the whole building that spreads its load over a large area.', '', ''),
    ('Footing', 'Geotechnical Engineering', 'Foundations', '', 0, 'The enlarged base of a column or wall that spreads its load to the soil.', '', ''),
    ('Concrete', 'Construction Materials', 'Concrete', 'concrete.png', 1, 'A mixture of cement, sand, aggregate and water that hardens into a strong mass.', '', ''),
    ('Curing', 'Construction Materials', 'Concrete', 'curing.png', 0, 'Keeping fresh concrete moist so that the cement can hydrate fully.', '', ''),
    ('Slump test', 'Construction Materials', 'Concrete', 'slump.png', 1, 'A site test that measures the workability of fresh concrete.', 'millimetre', ''),
    ('Rebar', 'Construction Materials', 'Steel', 'rebar.png', 1, 'A steel bar placed in concrete to carry tension.', '', ''),
    ('Yield strength', 'Construction Materials', 'Steel', '', 0, 'The stress at which steel begins to deform permanently.', 'megapascal', 'fy = Py / A'),
    ('Theodolite', 'Surveying', 'Instruments', 'theodolite.png', 1, 'An instrument that measures horizontal and vertical angles.', '', ''),
    ('Benchmark', 'Surveying', 'Levelling', '', 0, 'A fixed point of known elevation used as a reference in levelling.', '', ''),
]
QUOTES = [('Measure twice and pour once.', 'Site Proverb'), ('A bridge is a promise made in steel.', 'R. Mason'),
          ('Good foundations are never seen but always felt.', 'L. Stone')]

ld = new_db('ld_dictionary.db', '''
CREATE TABLE category (category_name TEXT, order_sequence INTEGER);
CREATE TABLE entity_master (entity_id INTEGER PRIMARY KEY, entity_name TEXT, entity_category TEXT, entity_subcategory TEXT,
  image TEXT, lite INTEGER, is_used INTEGER DEFAULT 0, definition TEXT, author TEXT, old_id INTEGER, si_unit TEXT, formula TEXT);
CREATE TABLE control (attribute_name TEXT, name_to_show TEXT, is_used INTEGER, order_sequence INTEGER, mock_key INTEGER);
CREATE TABLE entity_subcategory_map (entity_id INTEGER, subcategory_id INTEGER);
CREATE TABLE usp_master (id INTEGER PRIMARY KEY, dataset_name TEXT, attribute1 TEXT, attribute2 TEXT, attribute3 TEXT,
  attribute4 TEXT, attribute5 TEXT);
CREATE TABLE usp_detail (dataset_name TEXT, attribute_name TEXT, attribute_value TEXT, is_used INTEGER, sequence INTEGER);
''')
cats = []
for t in TERMS:
    if t[1] not in cats:
        cats.append(t[1])
ld.executemany('INSERT INTO category VALUES (?,?)', [(c, i + 1) for i, c in enumerate(cats + ['Quotes'])])
subs = []
for i, (name, cat, sub, img, lite, definition, unit, formula) in enumerate(TERMS):
    if sub not in subs:
        subs.append(sub)
    ld.execute('INSERT INTO entity_master VALUES (?,?,?,?,?,?,0,?,NULL,?,?,?)',
               (i + 1, name, cat, sub, img or None, lite, definition, 1000 + i + 1, unit or None, formula or None))
    ld.execute('INSERT INTO entity_subcategory_map VALUES (?,?)', (i + 1, subs.index(sub) + 1))
for j, (quote, author) in enumerate(QUOTES):
    ld.execute("INSERT INTO entity_master VALUES (?,?,'Quotes','Engineering Quotes',NULL,?,1,?,?,NULL,NULL,NULL)",
               (101 + j, quote, 1 if j < 2 else 0, 'On building well.', author))
ld.executemany('INSERT INTO control VALUES (?,?,?,?,?)', [
    ('definition', 'definition', 1, 1, 0), ('si_unit', 'SI unit', 1, 2, 0), ('formula', 'formula', 1, 3, 1)])
USP = {
    'People': (['Name', 'Image', 'Born', 'Known for'], [
        ('Ada Stonebridge', 'people_ada.png', '1841', 'Long-span iron bridges'),
        ('Tomas Keller', 'people_tomas.png', '1887', 'Reinforced concrete shells'),
        ('Mira Okafor', 'people_mira.png', '1932', 'Earthquake-resistant design')]),
    'Experiment': (['Name', 'Image', 'Year', 'Description'], [
        ('Cube crushing test', 'exp_cube.png', '1900', 'Concrete cubes are crushed to find their strength.'),
        ('Falling head test', 'exp_head.png', '1911', 'Water falling through soil gives its permeability.')]),
    'Invention': (['Name', 'Image', 'Year', 'Inventor'], [
        ('Portland cement', 'inv_cement.png', '1824', 'A brick layer'),
        ('Steel wire rope', 'inv_rope.png', '1834', 'A mining official')]),
    'event': (['Name', 'Order', 'Month', 'Date', 'Detail'], [
        ('World Engineering Day', '1', '3', '4 March', 'Talks on engineering for a better world.'),
        ('World Engineering Day', '2', '3', '4 March', 'Open days at engineering colleges.'),
        ('Bridge Safety Week', '1', '9', '12 September', 'Inspections of old bridges.'),
        ('Bridge Safety Week', '2', '9', '15 September', 'Load tests on new bridges.')]),
}
uid = 1
for ds, (labels, rows) in USP.items():
    for k, label in enumerate(labels):
        ld.execute('INSERT INTO usp_detail VALUES (?,?,?,1,?)', (ds, 'attribute%d' % (k + 1), label, k + 1))
    for row in rows:
        row = list(row) + [None] * (5 - len(row))
        ld.execute('INSERT INTO usp_master VALUES (?,?,?,?,?,?,?)', [uid, ds] + row)
        uid += 1
ld.commit()
ld.close()

user = new_db(A + '/User.db', '''
CREATE TABLE QuizType(id INTEGER primary key AUTOINCREMENT, name TEXT , nameToShow TEXT, quizType TEXT,status INTEGER);
CREATE TABLE ScoreCard(id INTEGER primary key AUTOINCREMENT, quizDate TEXT, firstAttempt INTEGER, secondAttempt INTEGER,thirdAttempt INTEGER,
  wrongAttempt INTEGER,rightAttempt INTEGER,totalQues INTEGER,weight DOUBLE,percentage DOUBLE,quizType INTEGER,growth TEXT,positiveGrowth INTEGER,status INTEGER);
CREATE TABLE Category(cat_id INTEGER, cat_name TEXT, cat_desc TEXT, cat_removed INTEGER, cat_status INTEGER);
CREATE TABLE CatWords(cat_id INTEGER, word_id INTEGER, is_sync int(1) default 0);
CREATE TABLE CategorySelected(cat_id INTEGER, cat_name TEXT, cat_desc TEXT, cat_removed INTEGER, cat_status INTEGER);
CREATE TABLE cross_promotion ([id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,[appName] varchar(255),[imageUrl] VARCHAR(255),
  [storeUrl] VARCHAR(255),[description] VARCHAR(255),[featuredApp] INTEGER,[downloads] VARCHAR(255),[ratings] VARCHAR(255),
  [productLine] VARCHAR(255), [status] INTEGER,[appCategory] VARCHAR(255), [kidsFlag] INTEGER);
CREATE TABLE contribution ([c_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [title] varchar(255), [imagePath] VARCHAR(255),
  [audioPath] VARCHAR(255), [post_details] VARCHAR(255), [c_date] VARCHAR(255), [product_line] VARCHAR(255), [cat_name] VARCHAR(255), [status] INTEGER);
CREATE TABLE cross_app (`appId` INTEGER NOT NULL, `appName` TEXT, `appLogoUrl` TEXT, `factfileUrl` TEXT, `featuredUrl` TEXT,
  `flyerUrl` TEXT, `appStoreUrl` TEXT, `isFactfile` INTEGER NOT NULL, `isFeatured` INTEGER NOT NULL, `isFlyer` INTEGER NOT NULL,
  `factfileInverval` INTEGER NOT NULL, `featuredInterval` INTEGER NOT NULL, `flyerInterval` INTEGER NOT NULL, PRIMARY KEY(`appId`));
CREATE TABLE cross_app_used (`appId` INTEGER NOT NULL, `appName` TEXT, `appStoreUrl` TEXT, PRIMARY KEY(`appId`));
CREATE TABLE DbMeta(name TEXT, databasename TEXT, bundleId TEXT, version DOUBLE, dbType TEXT, icon TEXT, help TEXT);
''')
user.executemany('INSERT INTO QuizType (id,name,nameToShow,quizType,status) VALUES (?,?,?,?,1)', [
    (1, 'Fill in the blanks', 'Fill in the blanks', 'blank quiz'), (2, 'Guess the term', 'Guess the term', 'guess quiz'),
    (3, 'Identify the name from image', 'Identify the name from image', 'image quiz'),
    (4, 'Identify the image from name', 'Identify the image from name', 'name quiz'), (5, 'Feature quiz', 'Choose the right answer', 'feature quiz')])
user.executemany('INSERT INTO Category VALUES (?,?,?,?,1)', [
    (1, 'Timeline', 'Timeline', 0), (2, 'Quotes', 'Quotes', 0), (3, 'My Favourites', '', 0)])
user.commit()
user.close()

with zipfile.ZipFile(A + '/ld_dictionary.zip', 'w', zipfile.ZIP_DEFLATED) as z:
    z.write('ld_dictionary.db', 'ld_dictionary.db')
    z.writestr('metadata.xml', '<items><item><name>Civil Engineering</name><database>ld_dictionary.db</database>'
               '<bundleId>com.seltavik.ld.dict.civil</bundleId><version>1.0</version><type>dictionary</type>'
               '<icon>icon.png</icon><imageVersion>1.0</imageVersion></item></items>')
os.remove('ld_dictionary.db')

page = '<html><body><h3>%s</h3><p>%s</p></body></html>'
with zipfile.ZipFile(A + '/help.zip', 'w', zipfile.ZIP_DEFLATED) as z:
    z.writestr('help.html', page % ('Help', 'Browse categories, search terms, save favourites and test yourself with quizzes.'))
    z.writestr('disclaimer.html', page % ('Disclaimer', 'The definitions are for study only; check codes and standards before use.'))

images = sorted({t[3] for t in TERMS if t[3]} | {r[1] for ds in ('People', 'Experiment', 'Invention') for r in USP[ds][1]})
with zipfile.ZipFile(A + '/dbimages.zip', 'w', zipfile.ZIP_DEFLATED) as z:
    for k, name in enumerate(images):
        z.writestr(name, png(((k * 53) % 256, (k * 97) % 256, 160)))

os.makedirs(A + '/book', exist_ok=True)
for p in range(1, 19):
    with open('%s/book/%d.png' % (A, p), 'wb') as f:
        f.write(png((240, 240 - p * 10, 200)))
print('images:', ' '.join(images))
