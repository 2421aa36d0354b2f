INSERT INTO files (file_name, type, parent, uri) VALUES ('0_text.png', 'file', '', 'content://valdano.template.com.ContentProvider.AssetsProvider.app_happy_new_year_2016/0_text.png');
INSERT INTO files (file_name, type, parent, uri) VALUES ('sticker_red.png', 'file', '', 'content://valdano.template.com.ContentProvider.AssetsProvider.app_happy_new_year_2016/sticker_red.png');
INSERT INTO files (file_name, type, parent, uri) VALUES ('sticker_blue.png', 'file', '', 'content://valdano.template.com.ContentProvider.AssetsProvider.app_happy_new_year_2016/sticker_blue.png');
INSERT INTO files (file_name, type, parent, uri) VALUES ('sticker_yellow.png', 'file', '', 'content://valdano.template.com.ContentProvider.AssetsProvider.app_happy_new_year_2016/sticker_yellow.png');
