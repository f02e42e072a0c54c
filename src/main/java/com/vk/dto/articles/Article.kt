package com.vk.dto.articles

/** An article of an author's list (`ArticleListContainer`); no file reads a member of it. */
class Article
