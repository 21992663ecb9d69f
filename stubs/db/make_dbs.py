#!/usr/bin/env python3
"""
Builds the two SQLite database files the app copies from res/raw (they are plain SQLite files
with no key; see stubs/native/key.c):

  src/main/res/raw/db_listen_20170724_has_key.s3db
      the listen database that utils.db.DatabaseUtils.copyDatabase copies to wordsrec.s3db:
      the greenDAO schema version 4 of config.dao (tables as the DAOs' createTable make them),
      with the word tables lis_words, lis_words_level and lis_colloc filled from words.tsv.
  src/main/res/raw/wordsnet_words.s3db
      the older version's word database that wordsnet_d.db.WordFactory.copyDB copies: tables
      words, words_level, words_log, colloc, articles, articles_log, zhimi_article_forum and
      zhimi_article_source, the schema its queries use, with the words of words.tsv.

Run from the project root:  python3 stubs/db/make_dbs.py
"""
import os
import sqlite3

HERE = os.path.dirname(os.path.abspath(__file__))
RAW = os.path.join(HERE, "..", "..", "src", "main", "res", "raw")

LISTEN_SCHEMA = """
CREATE TABLE "lis_colloc" ("index_word_id" INTEGER NOT NULL ,"node_id" INTEGER NOT NULL ,"node_index" INTEGER NOT NULL ,"colloc_eng" TEXT NOT NULL ,"colloc_cn" TEXT NOT NULL ,"exa_id" INTEGER,"word_str" TEXT NOT NULL );
CREATE TABLE "cache_album" ("id" INTEGER PRIMARY KEY NOT NULL ,"view_count" INTEGER ,"small_pic" TEXT ,"hardness" INTEGER ,"last_publish" INTEGER NOT NULL ,"article_count" INTEGER ,"name" TEXT ,"free" INTEGER);
CREATE TABLE "lis_words_level" ("index_word_id" INTEGER PRIMARY KEY ,"level" INTEGER);
CREATE TABLE "cache_articles" ("id" INTEGER PRIMARY KEY NOT NULL ,"name" TEXT ,"eng_name" TEXT ,"level" INTEGER ,"word_ids" TEXT ,"gmt_create" INTEGER ,"gmt_modified" INTEGER ,"volumn_time" INTEGER ,"view_count" INTEGER);
CREATE TABLE "user_extensive_collect_articles_log" ("id" INTEGER PRIMARY KEY ,"album_id" INTEGER,"time_collect" INTEGER);
CREATE TABLE "lis_words" ("index_word_id" INTEGER PRIMARY KEY ,"lemma" TEXT ,"phonetic_uk" TEXT ,"phonetic_us" TEXT ,"senses_senior" TEXT);
CREATE TABLE "user_words_log" ("index_word_id" INTEGER PRIMARY KEY ,"time_set" INTEGER NOT NULL ,"voice_degree_fm" INTEGER NOT NULL ,"last_huanbo_time" INTEGER NOT NULL);
CREATE TABLE "user_punch_log" ("date" INTEGER PRIMARY KEY NOT NULL);
CREATE TABLE "user_extensive_history_articles_log" ("id" INTEGER PRIMARY KEY ,"album_id" INTEGER ,"time_history" INTEGER);
CREATE TABLE "user_subscribe_album" ("id" INTEGER PRIMARY KEY ,"album_id" INTEGER NOT NULL ,"subscribe_type" INTEGER NOT NULL ,"last_click_time" INTEGER NOT NULL);
CREATE TABLE "user_intensive_articles_log" ("id" INTEGER PRIMARY KEY ,"album_id" INTEGER ,"study_progress" INTEGER NOT NULL ,"study_time" INTEGER NOT NULL ,"step1_progress" INTEGER NOT NULL ,"step24_progress" INTEGER NOT NULL ,"step3_progress" INTEGER NOT NULL);
"""

WORDS_SCHEMA = """
CREATE TABLE words (index_word_id INTEGER PRIMARY KEY, lemma TEXT NOT NULL, phonetic_uk TEXT, phonetic_us TEXT, senses_senior TEXT, grade INTEGER DEFAULT 0);
CREATE TABLE words_level (index_word_id INTEGER NOT NULL, level INTEGER NOT NULL);
CREATE TABLE words_log (index_word_id INTEGER PRIMARY KEY, time_set INTEGER DEFAULT 0, voice_degree_fm INTEGER DEFAULT 0, last_huanbo_time INTEGER DEFAULT 0);
CREATE TABLE colloc (index_word_id INTEGER NOT NULL, node_id INTEGER, node_index INTEGER, colloc_eng TEXT, colloc_cn TEXT, exa_id INTEGER, word_str TEXT, degree_fm INTEGER DEFAULT 0, last_test_time INTEGER DEFAULT 0);
CREATE TABLE articles (id INTEGER PRIMARY KEY, name TEXT, eng_name TEXT, tag_id INTEGER, source_id INTEGER, version_code INTEGER, abstract TEXT, content TEXT, help_content TEXT, word_count INTEGER, sentence_count INTEGER, status INTEGER, level INTEGER, forum INTEGER, b_pic_url TEXT, m_pic_url TEXT, s_pic_url TEXT, volumn_url TEXT, timeline_url TEXT, word_ids TEXT, gmt_create INTEGER, gmt_modified INTEGER, voice_type TEXT, volumn_size INTEGER, volumn_time INTEGER);
CREATE TABLE articles_log (id INTEGER PRIMARY KEY, download INTEGER DEFAULT 0, study_progress INTEGER DEFAULT -1, study_time INTEGER DEFAULT 0, step1_progress INTEGER DEFAULT 0, step24_progress INTEGER DEFAULT 0, step3_progress INTEGER DEFAULT 0);
CREATE TABLE zhimi_article_forum (id INTEGER PRIMARY KEY, name TEXT, level_id INTEGER, weight INTEGER);
CREATE TABLE zhimi_article_source (id INTEGER PRIMARY KEY, name TEXT);
"""

# a few collocations: (lemma, english, chinese)
COLLOCS = [
    ("make", "make a decision", "做决定"), ("make", "make progress", "取得进步"),
    ("take", "take part in", "参加"), ("take", "take care of", "照顾"),
    ("pay", "pay attention to", "注意"), ("solve", "solve a problem", "解决问题"),
    ("break", "break the rules", "违反规则"), ("catch", "catch a cold", "感冒"),
]

FORUMS = [(26, "中考真题", 10, 1), (27, "新概念1", 10, 2), (28, "高考真题", 20, 1), (29, "新概念2", 20, 2),
          (32, "四级真题", 31, 1), (33, "六级真题", 32, 1), (38, "托福", 40, 1)]
SOURCES = [(1, "VOA"), (2, "BBC")]


def read_words():
    words = []
    with open(os.path.join(HERE, "words.tsv"), encoding="utf-8") as f:
        for line in f:
            if not line.strip() or line.startswith("#"):
                continue
            lemma, phonetic, senses, level = line.rstrip("\n").split("\t")
            words.append((lemma, "[%s]" % phonetic, senses, int(level)))
    return words


def build(path, schema, fill, version):
    if os.path.exists(path):
        os.remove(path)
    con = sqlite3.connect(path)
    con.executescript(schema)
    fill(con)
    con.execute("PRAGMA user_version=%d" % version)
    con.commit()
    con.execute("VACUUM")
    con.close()


# words.tsv keeps the older version's level ids (data.Article.LEVEL_ID); lis_words_level uses the
# main version's hardness levels 1..6 (utils.HardnessUtils)
HARDNESS = {10: 1, 20: 2, 31: 3, 32: 4, 40: 6}


def fill_listen(con):
    words = read_words()
    ids = {}
    for i, (lemma, phonetic, senses, level) in enumerate(words, 1):
        ids[lemma] = i
        con.execute('insert into lis_words values (?,?,?,?,?)', (i, lemma, phonetic, phonetic, senses))
        con.execute('insert into lis_words_level values (?,?)', (i, HARDNESS[level]))
    for n, (lemma, eng, cn) in enumerate(COLLOCS):
        con.execute('insert into lis_colloc values (?,?,?,?,?,?,?)', (ids[lemma], n + 1, n, eng, cn, None, lemma))


def fill_words(con):
    words = read_words()
    ids = {}
    for i, (lemma, phonetic, senses, level) in enumerate(words, 1):
        ids[lemma] = i
        con.execute('insert into words values (?,?,?,?,?,?)', (i, lemma, phonetic, phonetic, senses, 0))
        con.execute('insert into words_level values (?,?)', (i, level))
    for n, (lemma, eng, cn) in enumerate(COLLOCS):
        con.execute('insert into colloc values (?,?,?,?,?,?,?,?,?)', (ids[lemma], n + 1, n, eng, cn, 0, lemma, 0, 0))
    con.executemany('insert into zhimi_article_forum values (?,?,?,?)', FORUMS)
    con.executemany('insert into zhimi_article_source values (?,?)', SOURCES)


if __name__ == "__main__":
    os.makedirs(RAW, exist_ok=True)
    build(os.path.join(RAW, "db_listen_20170724_has_key.s3db"), LISTEN_SCHEMA, fill_listen, 4)
    build(os.path.join(RAW, "wordsnet_words.s3db"), WORDS_SCHEMA, fill_words, 1)
    print("written to", os.path.normpath(RAW))
