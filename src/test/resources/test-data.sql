-- The tests' data: one AUDIT respondent (5001) with product-keyed DPM rows (11, 12) and a
-- market-keyed MKT row (13), a TRACKER respondent (5002, row 14), and rows of other respondents.
DELETE FROM question_response_review;
DELETE FROM respondent_review_queue;
DELETE FROM response_facts;
DELETE FROM event_module_content;
DELETE FROM question_parameters;
DELETE FROM question_repository;
DELETE FROM program_facts;
DELETE FROM events;
DELETE FROM parameters;
ALTER TABLE question_response_review ALTER COLUMN response_review_id RESTART WITH 1;

INSERT INTO events VALUES (100, 'Program A'), (101, 'Wave 1'), (200, 'Program B'), (201, 'Wave B1');
INSERT INTO program_facts VALUES (100, 'AUDIT'), (200, 'TRACKER');
INSERT INTO parameters VALUES (7001, 'Oncology'), (7002, 'Cardiology'), (8001, 'DrugX'), (8002, 'DrugY');

INSERT INTO question_repository VALUES (10, 'Q', 'SINGLE'), (11, 'Q', 'SINGLE'), (12, 'D', 'NUMERIC'),
	(13, 'Q', 'ANCHOR'), (14, 'VI', 'SINGLE'), (20, 'Q', 'SINGLE'), (30, 'Q', 'SINGLE');
INSERT INTO question_parameters VALUES (10, 1, 'MARKET', 'Y'), (10, 2, 'PRODUCT', 'Y'), (10, 3, 'RESPONSE', 'Y'),
	(10, 4, 'OTHER', NULL), (10, 0, 'OTHER', 'Y'),
	(11, 1, 'MARKET', 'Y'), (11, 2, 'PRODUCT', 'Y'), (12, 1, 'MARKET', 'Y'), (12, 2, 'PRODUCT', 'Y'),
	(13, 1, 'MARKET', 'Y'), (13, 2, 'PRODUCT', 'Y'), (14, 1, 'MARKET', 'Y'), (14, 2, 'PRODUCT', 'Y'),
	(20, 1, 'MARKET', 'Y'), (20, 2, 'RESPONSE', 'Y'), (30, 1, 'RESPONSE', 'Y');
INSERT INTO event_module_content VALUES (100, 101, 1, 1, 10, 1, 'DPM', 'G10'), (100, 101, 1, 1, 11, 1, 'DPM', 'G11'),
	(100, 101, 1, 1, 12, 1, 'DPM', 'G12'), (100, 101, 1, 1, 13, 1, 'DPM', 'G13'), (100, 101, 1, 1, 14, 1, 'DPM', 'G14'),
	(100, 101, 1, 1, 20, 1, 'MKT', 'G20'), (200, 201, 2, 1, 30, 1, 'GEN', 'G30');

INSERT INTO response_facts (program_event_id, event_id, targetrx_id, question_id, question_seq_no, thread_no,
	survey_id, survey_version_no, occurrence_no, survey_question_label, question_type_code, question_display_code,
	response_value_string, question_asked_datetime, question_answered_datetime,
	par1_category_code, par1_parameter_id, par1_value_string, par2_category_code, par2_parameter_id, par2_value_string,
	par3_category_code, par3_parameter_id, par3_value_string) VALUES
	(100, 101, 5001, 10, 1, 1, 1, 1, 1, 'S10', 'SINGLE', 'Q', 'Yes', '2026-01-05 09:00:00', '2026-01-05 09:01:00',
		'MARKET', 7001, 'Oncology', 'PRODUCT', 8001, 'DrugX', 'RESPONSE', 9001, 'Yes'),
	(100, 101, 5001, 10, 1, 2, 1, 1, 1, 'S10', 'SINGLE', 'Q', 'No', '2026-01-05 09:00:00', '2026-01-05 09:01:00',
		'MARKET', 7001, 'Oncology', 'PRODUCT', 8002, 'DrugY', 'RESPONSE', 9002, 'No'),
	(100, 101, 5001, 11, 2, 1, 1, 1, 1, 'S05', 'SINGLE', 'Q', 'Often', '2026-01-05 09:02:00', '2026-01-05 09:03:00',
		'MARKET', 7001, 'Oncology', 'PRODUCT', 8001, 'DrugX', NULL, NULL, NULL),
	(100, 101, 5001, 12, 3, 1, 1, 1, 1, 'S20', 'NUMERIC', 'D', '12', '2026-01-05 08:59:00', '2026-01-05 09:05:00',
		'MARKET', 7001, 'Oncology', 'PRODUCT', 8001, 'DrugX', NULL, NULL, NULL),
	(100, 101, 5001, 13, 4, 1, 1, 1, 1, 'S30', 'ANCHOR', 'Q', 'x', '2026-01-05 09:06:00', '2026-01-05 09:07:00',
		'MARKET', 7001, 'Oncology', 'PRODUCT', 8001, 'DrugX', NULL, NULL, NULL),
	(100, 101, 5001, 14, 5, 1, 1, 1, 1, 'S40', 'SINGLE', 'VI', 'y', '2026-01-05 09:06:00', '2026-01-05 09:07:00',
		'MARKET', 7001, 'Oncology', 'PRODUCT', 8001, 'DrugX', NULL, NULL, NULL),
	(100, 101, 5001, 20, 6, 1, 1, 1, 1, 'M1', 'SINGLE', 'Q', 'A', '2026-01-05 10:00:00', '2026-01-05 10:01:00',
		'MARKET', 7001, 'Oncology', 'RESPONSE', 9101, 'A', NULL, NULL, NULL),
	(100, 101, 5001, 20, 6, 2, 1, 1, 1, 'M1', 'SINGLE', 'Q', 'B', '2026-01-05 10:00:00', '2026-01-05 10:01:00',
		'MARKET', 7001, 'Oncology', 'RESPONSE', 9102, 'B', NULL, NULL, NULL),
	(100, 101, 5001, 20, 6, 3, 1, 1, 1, 'M1', 'SINGLE', 'Q', 'C', '2026-01-05 10:00:00', '2026-01-05 10:01:00',
		'MARKET', 7002, 'Cardiology', 'RESPONSE', 9103, 'C', NULL, NULL, NULL),
	(200, 201, 5002, 30, 1, 1, 2, 1, 1, 'T1', 'SINGLE', 'Q', 'Blue', '2026-02-01 11:00:00', '2026-02-01 11:02:00',
		'RESPONSE', 9201, 'Blue', NULL, NULL, NULL, NULL, NULL, NULL),
	(200, 201, 5002, 30, 1, 2, 2, 1, 1, 'T1', 'SINGLE', 'Q', 'Green', '2026-02-01 11:00:00', '2026-02-01 11:02:00',
		'RESPONSE', 9202, 'Green', NULL, NULL, NULL, NULL, NULL, NULL);

INSERT INTO respondent_review_queue (review_queue_id, program_event_id, event_id, targetrx_id, market_par_id,
	product_par_id, module_type_code, source_code, review_result, added_datetime, added_user, reviewed_datetime,
	reviewed_user) VALUES
	(11, 100, 101, 5001, 7001, 8002, 'DPM', 'WEB', 'Pending', '2026-01-06 08:00:00', 'loader', NULL, NULL),
	(12, 100, 101, 5001, 7001, 8001, 'DPM', 'WEB', 'Pending', '2026-01-06 08:00:00', 'loader', NULL, NULL),
	(13, 100, 101, 5001, 7001, 0, 'MKT', 'WEB', 'Queued Valid', '2026-01-06 08:00:00', 'loader', '2026-01-07 10:00:00', 'alice'),
	(14, 200, 201, 5002, 7001, 0, 'GEN', 'MAIL', 'Pending', '2026-02-02 08:00:00', 'loader', NULL, NULL),
	(15, 100, 101, 5003, 7001, 0, 'MKT', 'WEB', 'Queued Invalid', '2026-01-06 08:00:00', 'loader', '2026-01-07 11:00:00', 'bob'),
	(16, 100, 101, 5004, 7001, 0, 'MKT', 'WEB', 'Valid', '2026-01-06 08:00:00', 'loader', '2026-01-07 12:00:00', 'alice');

INSERT INTO question_response_review (response_review_id, program_event_id, event_id, targetrx_id, question_id,
	question_seq_no, thread_no, response_orig_str, source_code, status_code, added_datetime, added_user) VALUES
	(900, 100, 101, 5001, 11, 2, 1, 'Often', 'WEB', 'BAD', '2026-01-07 09:30:00', 'carol');
