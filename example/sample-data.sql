-- Sample data for the example: one AUDIT respondent with two product rows of module DPM, and one
-- TRACKER respondent.
INSERT INTO events VALUES (100, 'Spring Audit'), (101, 'Wave 1'), (200, 'Brand Tracker'), (201, 'Wave 3');
INSERT INTO program_facts VALUES (100, 'AUDIT'), (200, 'TRACKER');
INSERT INTO parameters VALUES (7001, 'Oncology'), (8001, 'DrugX'), (8002, 'DrugY');

INSERT INTO question_repository VALUES (10, 'Q', 'SINGLE'), (11, 'Q', 'NUMERIC'), (30, 'Q', 'SINGLE');
INSERT INTO question_parameters VALUES (10, 1, 'MARKET', 'Y'), (10, 2, 'PRODUCT', 'Y'),
	(11, 1, 'MARKET', 'Y'), (11, 2, 'PRODUCT', 'Y'), (30, 1, 'RESPONSE', 'Y');
INSERT INTO event_module_content VALUES (100, 101, 1, 1, 10, 1, 'DPM', 'Prescribing'),
	(100, 101, 1, 1, 11, 1, 'DPM', 'Patients'), (200, 201, 2, 1, 30, 1, 'GEN', 'Awareness');

INSERT INTO response_facts (program_event_id, event_id, targetrx_id, question_id, question_seq_no, thread_no,
	survey_id, survey_version_no, occurrence_no, survey_question_label, question_text_actual, question_type_code,
	question_display_code, response_value_string, question_asked_datetime, question_answered_datetime,
	par1_category_code, par1_parameter_id, par1_value_string, par2_category_code, par2_parameter_id, par2_value_string)
	VALUES
	(100, 101, 5001, 10, 1, 1, 1, 1, 1, 'Q1', 'Do you prescribe it?', 'SINGLE', 'Q', 'Yes',
		'2026-03-02 09:00:00', '2026-03-02 09:01:00', 'MARKET', 7001, 'Oncology', 'PRODUCT', 8001, 'DrugX'),
	(100, 101, 5001, 10, 1, 2, 1, 1, 1, 'Q1', 'Do you prescribe it?', 'SINGLE', 'Q', 'No',
		'2026-03-02 09:00:00', '2026-03-02 09:01:00', 'MARKET', 7001, 'Oncology', 'PRODUCT', 8002, 'DrugY'),
	(100, 101, 5001, 11, 2, 1, 1, 1, 1, 'Q2', 'How many patients?', 'NUMERIC', 'Q', '40',
		'2026-03-02 09:02:00', '2026-03-02 09:04:00', 'MARKET', 7001, 'Oncology', 'PRODUCT', 8001, 'DrugX'),
	(200, 201, 5002, 30, 1, 1, 2, 1, 1, 'T1', 'Which brands do you know?', 'SINGLE', 'Q', 'DrugX',
		'2026-04-10 14:00:00', '2026-04-10 14:01:00', 'RESPONSE', 9201, 'DrugX', NULL, NULL, NULL);

INSERT INTO respondent_review_queue (review_queue_id, program_event_id, event_id, targetrx_id, market_par_id,
	product_par_id, module_type_code, source_code, review_result, added_datetime, added_user) VALUES
	(1, 100, 101, 5001, 7001, 8001, 'DPM', 'WEB', 'Pending', '2026-03-03 08:00:00', 'loader'),
	(2, 100, 101, 5001, 7001, 8002, 'DPM', 'WEB', 'Pending', '2026-03-03 08:00:00', 'loader'),
	(3, 200, 201, 5002, 7001, 0, 'GEN', 'MAIL', 'Pending', '2026-04-11 08:00:00', 'loader');
