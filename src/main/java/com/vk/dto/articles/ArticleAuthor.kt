package com.vk.dto.articles

/** The author of an article list (`ArticleListContainer`); no file reads a member of it. */
class ArticleAuthor
